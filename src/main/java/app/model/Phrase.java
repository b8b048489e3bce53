package app.model;

/**
 * One result phrase of a translation, in the language it is written in.
 */
public class Phrase {
    private final String text;
    private final String language;

    public Phrase(String text, String language) {
        this.text = text;
        this.language = language;
    }

    public String getText() {
        return text;
    }

    public String getLanguage() {
        return language;
    }
}
