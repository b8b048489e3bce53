/*
 * Fetches spoken audio for a text from the configured server with one blocking GET to the speak
 * path, using lang and text query parameters. The server address is one static value shared by all
 * callers, and setServerUrl must have set it before any fetch; StartupInitializer does this at
 * start.
 */
package app.speech;

import app.audio.UnsafeHttpClients;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class SpeechClient {
    private static volatile String serverUrl;
    private static final OkHttpClient CLIENT = UnsafeHttpClients.createUnsafeClient();

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /**
     * Asks the speech server to speak the text in the language and returns the audio bytes. A
     * failed request throws UncheckedIOException.
     */
    public static byte[] fetchAudio(String lang, String text) {
        // HttpUrl.get throws IllegalArgumentException for an address it cannot parse. That happens
        // before the try block, so it is not wrapped.
        HttpUrl url = HttpUrl.get(serverUrl).newBuilder()
                .addPathSegment("speak")
                .addQueryParameter("lang", lang)
                .addQueryParameter("text", text)
                .build();
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Speech server answered " + response.code());
            }
            // The try-with-resources block closes the response after the whole body has been read
            // into memory.
            return response.body().bytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
