/*
 * Translates one chunk of text with a blocking GET to the translate path of the configured server,
 * passing from, to and text parameters. Every failure comes back as an empty string. setServerUrl
 * must be called before lookup; StartupInitializer does this at start.
 */
package translation;

import app.audio.UnsafeHttpClients;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class LocalDictionary {
    private static volatile String serverUrl;
    private static final OkHttpClient CLIENT = UnsafeHttpClients.createUnsafeClient();

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /**
     * Asks the translation server for the chunk's translation. Returns "" when the server gives
     * none or the request fails.
     */
    public static String lookup(String chunk, String targetLang, String sourceLang) {
        try {
            HttpUrl url = HttpUrl.get(serverUrl).newBuilder()
                    .addPathSegment("translate")
                    .addQueryParameter("from", sourceLang)
                    .addQueryParameter("to", targetLang)
                    .addQueryParameter("text", chunk)
                    .build();
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) return "";
                // The body is trimmed, so a reply of only whitespace also gives "".
                return response.body().string().trim();
            }
        } catch (Exception e) {
            return "";
        }
    }
}
