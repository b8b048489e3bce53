/*
 * Offers an argument check that throws IllegalArgumentException with an optionally formatted
 * message.
 */
package text;

// 驗證類
public abstract class Validate {
    // 格式化字串
    private static String format(String pattern, Object... values) {
        // With no values, the pattern is returned as is, so any % signs in it are not interpreted
        // by String.format.
        return ArrayChecks.isEmpty(values) ? pattern : String.format(pattern, values);
    }
    // 驗證是否為真
    public static void isTrue(boolean expression, String message, Object... values) {
        if (!expression) {
            throw new IllegalArgumentException(format(message, values));
        }
    }
}
