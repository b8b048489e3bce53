// Stand-in for a minified equality and hash helper.
package v1;

import java.util.Arrays;
import java.util.Objects;

public abstract class o_2 {
    public static boolean a(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int b(Object... values) {
        return Arrays.hashCode(values);
    }
}
