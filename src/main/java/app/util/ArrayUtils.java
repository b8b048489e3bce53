/*
 * Linear membership tests over arrays that treat a null array as empty and return false for it.
 */
package app.util;

import java.util.Objects;

public abstract class ArrayUtils {
    /**
     * Compares with ==, stopping at the first match; for example, [3, 5] with 5 returns true on
     * the second element.
     */
    public static boolean contains(int[] arr, int value) {
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] == value) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null array counts as length 0. Returns true at the first element that equals value.
     */
    public static boolean containsObject(Object[] array, Object value) {
        int index = 0;
        int length;
        if (array != null) {
            length = array.length;
        } else {
            length = 0;
        }

        while (index < length) {
            // Objects.equals makes a null element match a null value, so [a, null] contains null.
            if (!Objects.equals(array[index], value)) {
                ++index;
            } else if (index >= 0) {
                return true;
            } else {
                break;
            }
        }

        return false;
    }
}
