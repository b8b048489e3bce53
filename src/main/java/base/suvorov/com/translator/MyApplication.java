/*
 * Application subclass that, when the process starts, runs StartupInitializer and applies the
 * saved theme mode. On termination it closes the SearchHistoryStore instance when getInstance
 * returns one.
 */
package base.suvorov.com.translator;

import app.audio.ThemeKt;

import app.history.SearchHistoryStore;

import startup.StartupInitializer;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        StartupInitializer.initialize(this);
        ThemeKt.applyThemeMode(ThemeKt.loadTheme(this));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (SearchHistoryStore.getInstance(this) != null) {
            SearchHistoryStore.getInstance(this).close();
        }
    }
}
