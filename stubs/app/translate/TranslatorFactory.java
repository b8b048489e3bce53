// Stand-in for the on-device translator's factory.
package app.translate;

public abstract class TranslatorFactory {
    public static Translator getClient(TranslatorOptions options) {
        return new Translator(options);
    }
}
