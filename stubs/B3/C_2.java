// Stand-in for the buffer library's string helpers.
package B3;

import java.nio.charset.StandardCharsets;

public abstract class C_2 {
    /** The string's UTF-8 bytes. */
    public static byte[] a(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
