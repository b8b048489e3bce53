/*
 * Translates text asynchronously for one language pair. Each call builds its own Translator from
 * the options and closes it once a success or failure listener has run, reporting the result
 * through TranslationCallback.
 */
package app.audio;

import app.translate.Translator;
import app.translate.TranslatorFactory;
import app.translate.TranslatorOptions;

public abstract class TranslationHelper {

    public interface TranslationCallback {
        void onSuccess(String translatedText);
        void onError(Exception e);
    }

    public static void translate(String text, String sourceLang, String targetLang, TranslationCallback callback) {
        try {
            TranslatorOptions options = new TranslatorOptions.Builder()
                    .setSourceLanguage(sourceLang)
                    .setTargetLanguage(targetLang)
                    .build();

            Translator translator = TranslatorFactory.getClient(options);

            // Translate async
            translator.translate(text).addOnSuccessListener(translated -> {
                // A null or whitespace-only result is reported as an error instead of a success.
                if (translated != null && !translated.trim().isEmpty()) {
                    callback.onSuccess(translated);
                } else {
                    callback.onError(new Exception("Empty translation result"));
                }
                translator.close();
            }).addOnFailureListener(e -> {
                callback.onError(e);
                translator.close();
            });

        } catch (Exception e) {
            // Exceptions thrown synchronously while building the options or the client reach
            // onError on the calling thread.
            callback.onError(e);
        }
    }
}
