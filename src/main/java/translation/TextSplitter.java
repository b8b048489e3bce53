/*
 * Breaks long text into chunks no longer than a limit. It cuts after a preferred character where
 * it can, then at whitespace, then hard at the limit. Each pass trims both the chunk and the rest,
 * and null text gives no chunk.
 */
package translation;

import java.util.ArrayList;
import java.util.List;

public abstract class TextSplitter {
    private static final String SENTENCE_ENDS = ".!?;\n";

    /**
     * Chunks of at most max chars, cut after a sentence end where one falls inside the limit, else
     * at a word end, else hard at max. Blank text gives no chunk.
     */
    public static List<String> split(String text, int max) {
        return split(text, max, SENTENCE_ENDS);
    }

    /**
     * Same cut, with preferred as the chars after which a cut comes first; an empty preferred cuts at
     * word ends only.
     */
    public static List<String> split(String text, int max, String preferred) {
        List<String> chunks = new ArrayList<>();
        String rest = text == null ? "" : text.trim();
        while (rest.length() > max) {
            int cut = -1;
            // Searches back from the last index of the window and keeps the matched character in
            // the chunk. For example, "Hi there. Bye now" with max 10 finds the full stop at index
            // 8 and gives "Hi there." and "Bye now".
            for (int i = max - 1; i > 0 && cut < 0; i--) {
                if (preferred.indexOf(rest.charAt(i)) >= 0) cut = i + 1;
            }
            // Starts at index max, which exists because rest is longer than max, so a space just
            // past the window still gives a full-length chunk.
            for (int i = max; i > 0 && cut < 0; i--) {
                if (Character.isWhitespace(rest.charAt(i))) cut = i;
            }
            // With no break found, "abcdefghijkl" with max 5 gives "abcde", "fghij" and "kl".
            if (cut < 0) cut = max;
            chunks.add(rest.substring(0, cut).trim());
            rest = rest.substring(cut).trim();
        }
        if (!rest.isEmpty()) chunks.add(rest);
        return chunks;
    }
}
