/*
 * Stores the theme choice as a string under app_theme and maps it to AppCompat's default night
 * mode.
 */
package app.audio;

import app.model.ThemeMode;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

public abstract class ThemeKt {
    public static final void applyTheme(ThemeMode mode) {
        // Any mode other than LIGHT or DARK follows the system.
        switch (mode) {
            case LIGHT:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                return;
            case DARK:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                return;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                return;
        }
    }

    public static final ThemeMode loadTheme(Context context) {
        // An unset key falls back to SYSTEM's string value, which fromValue maps back to a mode.
        return ThemeMode.fromValue(
                AppPreferences.getInstance(context)
                .getStringPref("app_theme", ThemeMode.SYSTEM.getValue()));
    }

    public static void applyThemeMode(ThemeMode mode) {
        applyTheme(mode);
    }

    public static final void saveTheme(Context context, ThemeMode mode) {
        AppPreferences.getInstance(context)
                .putString("app_theme", mode.getValue());
        // Saving before applying keeps the stored mode and the applied one in step, so a later
        // loadTheme returns what is shown.
        applyTheme(mode);
    }
}
