/*
 * Adds no state to LangText; it only marks a result phrase.
 */
package app.model;

/**
 * One result phrase of a translation, in the language it is written in.
 */
public class Phrase extends LangText {
    public Phrase(String text, String language) {
        super(text, language);
    }
}
