// Stand-in for the on-device translator: no model ships, so it translates word by word from the
// same small word table as the stand-in server (server.WordTable). A text with no known word gives
// an empty result.
package app.translate;

import server.WordTable;

public class Translator {
    private final TranslatorOptions options;
    private boolean closed;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    public TranslateTask translate(String text) {
        if (closed) return TranslateTask.failed(new IllegalStateException("Translator is closed"));
        return TranslateTask.done(WordTable.translate(text, options.sourceLanguage, options.targetLanguage));
    }

    public void close() {
        closed = true;
    }
}
