/*
 * Rejects world-readable shared preferences by throwing IllegalStateException on every call,
 * whatever the context, editor or name passed.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsUtils {

    public static void rejectWorldReadable(Context context, SharedPreferences.Editor editor, String name) {
        throw new IllegalStateException("world-readable shared preferences should only be used by apk");
    }
}
