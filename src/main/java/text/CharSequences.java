/*
 * Offers package-level helpers that let the StringUtils search code work on any CharSequence,
 * using the type's own String, StringBuilder or StringBuffer methods when available and a general
 * fallback otherwise.
 */
package text;

// CharSequences 工具類
public abstract class CharSequences {
    // 優化的 indexOf 方法
    static int indexOf(CharSequence text, CharSequence searchChar, int start) {
        // Each known type uses its own indexOf, so no copy of the text is made for them.
        if (text instanceof String) {
            return ((String)text).indexOf(searchChar.toString(), start);
        } else if (text instanceof StringBuilder) {
            return ((StringBuilder)text).indexOf(searchChar.toString(), start);
        } else {
            // Any other CharSequence is copied into a String with toString before searching.
            return text instanceof StringBuffer ? ((StringBuffer)text).indexOf(searchChar.toString(), start) : text.toString().indexOf(searchChar.toString(), start);
        }
    }

    // 區域匹配方法，支持忽略大小寫
    static boolean regionMatches(CharSequence text, boolean ignoreCase, int start1, CharSequence text2, int start2, int length) {
        if (text instanceof String && text2 instanceof String) {
            return ((String) text).regionMatches(ignoreCase, start1, (String) text2, start2, length);
        } else {
            // These are the characters left after each start offset, used to check that the region
            // fits in both sequences.
            int longest = text.length() - start1;
            int otherRemaining = text2.length() - start2;
            // A negative offset or length, or a region that runs past either end, gives false
            // instead of an exception.
            if (start1 >= 0 && start2 >= 0 && length >= 0 && longest >= length && otherRemaining >= length) {
                while (length-- > 0) {
                    char c1 = text.charAt(start1++);
                    char c2 = text2.charAt(start2++);
                    if (c1 != c2) {
                        if (!ignoreCase) {
                            return false;
                        }

                        // Both characters are compared upper-cased, then lower-cased; for example
                        // 'a' and 'A' both become 'A' and match.
                        char upper1 = Character.toUpperCase(c1);
                        char upper2 = Character.toUpperCase(c2);
                        if (upper1 != upper2 && Character.toLowerCase(upper1) != Character.toLowerCase(upper2)) {
                            return false;
                        }
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }
}
