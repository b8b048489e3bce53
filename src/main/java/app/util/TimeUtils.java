/*
 * Turns milliseconds into whole seconds, cutting toward zero, so 1999 gives 1 and -1500 gives -1,
 * while -1 itself passes through unchanged.
 */
package app.util;

public abstract class TimeUtils {

    public static int toSeconds(int millis) {
        if (millis == -1) {
            return -1;
        } else {
            return millis / 1000;
        }
    }
}
