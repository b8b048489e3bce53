/*
 * Null-safe wrappers around Android Base64 with flags 0, the default mode, that return null for
 * null input instead of calling the codec.
 */
package app.util;

import android.util.Base64;

public abstract class Base64Utils {
    public static byte[] decodeBase64(String base64) {
        return base64 == null ? null : Base64.decode(base64, 0);
    }

    public static String encodeBase64(byte[] array) {
        return array == null ? null : Base64.encodeToString(array, 0);
    }
}
