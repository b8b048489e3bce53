/*
 * Opens one named SharedPreferences file in private mode, so only this app can read it.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsUtil {
    /**
     * The promo banner's own preferences file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("wola_prefs", Context.MODE_PRIVATE);
    }
}
