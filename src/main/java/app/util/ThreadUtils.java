/*
 * True only when the calling thread's Looper is the main one; a thread with no Looper gets null
 * here and so false.
 */
package app.util;

import android.os.Looper;

public abstract class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
