/*
 * Prepares shared app state at start: two singletons built with the application context, and one
 * server address for both network clients.
 */
package startup;

import android.content.Context;

import app.audio.AppPreferences;
import app.history.SearchHistoryStore;
import app.speech.SpeechClient;
import res.StringIds;
import translation.LocalDictionary;

public abstract class StartupInitializer {
    /**
     * Creates the singletons that keep their first context with the application context, and hands
     * the server address setting to the translation and speech clients.
     */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        AppPreferences.getInstance(app);
        SearchHistoryStore.getInstance(app);
        // Both clients get the same serverUrl string resource, so translate and speak requests go
        // to one server.
        String server = app.getString(StringIds.serverUrl);
        LocalDictionary.setServerUrl(server);
        SpeechClient.setServerUrl(server);
    }
}
