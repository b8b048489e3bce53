/*
 * Splits text into length-bounded parts at whitespace only, by calling TextSplitter with no
 * preferred cut characters.
 */
package app.speech;

import translation.TextSplitter;

import java.util.List;

public abstract class GroupSplitter {
    /**
     * Parts of at most max chars, cut at word ends where one falls inside the limit. Blank text
     * gives no part.
     */
    public static List<String> split(String text, int max) {
        return TextSplitter.split(text, max, "");
    }
}
