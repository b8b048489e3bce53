/*
 * An immutable pair of a text and its language code. It is the base of Phrase and of both sides of
 * a HistoryEntry.
 */
package app.model;

/**
 * A text together with the code of its language.
 */
public class LangText {
    private final String text;
    private final String language;

    public LangText(String text, String language) {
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
