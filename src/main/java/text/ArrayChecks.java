/*
 * Null-or-empty tests for char and Object arrays, treating null as empty.
 */
package text;

// 陣列檢查
public abstract class ArrayChecks {
    // A null array counts as empty.
    public static boolean isEmpty(char[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
