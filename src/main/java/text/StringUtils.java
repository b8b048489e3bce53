package text;

import java.util.regex.Pattern;

// 字串工具類
public abstract class StringUtils {
    // 組合標記模式
    private static final Pattern COMBINING_MARKS_PATTERN = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    // 檢查字串是否包含任意指定字符
    public static boolean containsAny(CharSequence text, char... chars) {
        // Null or empty text or chars give false. A high surrogate in chars only matches together
        // with the char after it in both arrays. The exception is when it is the last entry of
        // chars, where it matches alone.
        if (!isEmpty(text) && !ArrayChecks.isEmpty(chars)) {
            int textLength = text.length();
            int charsLength = chars.length;
            int textLast = textLength - 1;
            int charsLast = charsLength - 1;

            for(int i = 0; i < textLength; ++i) {
                char ch = text.charAt(i);

                for(int j = 0; j < charsLength; ++j) {
                    if (chars[j] == ch) {
                        if (!Character.isHighSurrogate(ch)) {
                            return true;
                        }

                        if (j == charsLast) {
                            return true;
                        }

                        // A high surrogate at the very end of text cannot complete a pair, so it
                        // does not count as a match here.
                        if (i < textLast && chars[j + 1] == text.charAt(i + 1)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * <p>Checks that the CharSequence does not contain certain characters.</p>
     *
     * @param text the CharSequence to check, may be null
     * @param chars the character array of invalid chars to find, may be null
     * @return true if it contains none of the invalid chars, or is null
     */
    public static boolean containsNone(CharSequence text, char... chars) {
        // Unlike containsAny, null text or chars give true. Empty inputs also give true because
        // the loops never run. Surrogates follow the same pair rule as in containsAny.
        if (text != null && chars != null) {
            int textLength = text.length();
            int textLast = textLength - 1;
            int charsLength = chars.length;
            int charsLast = charsLength - 1;

            for(int i = 0; i < textLength; ++i) {
                char ch = text.charAt(i);

                for(int j = 0; j < charsLength; ++j) {
                    if (chars[j] == ch) {
                        if (!Character.isHighSurrogate(ch)) {
                            return false;
                        }

                        if (j == charsLast) {
                            return false;
                        }

                        if (i < textLast && chars[j + 1] == text.charAt(i + 1)) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * <p>Finds the first index of a CharSequence within another, starting at the given position.</p>
     *
     * @param text the CharSequence to check, may be null
     * @param searchChar the search CharSequence, may be null
     * @param start the start index
     * @return the first index of searchChar in text, -1 if no match or {@code null} input
     */
    public static int indexOf(CharSequence text, CharSequence searchChar, int start) {
        return text != null && searchChar != null ? CharSequences.indexOf(text, searchChar, start) : -1;
    }

    /**
     * <p>Case insensitive search for a CharSequence inside a CharSequence, starting at the given position.</p>
     *
     * <p>A {@code null} CharSequence will return {@code -1}.</p>
     *
     * @param text the CharSequence to check, may be null
     * @param searchChar the CharSequence to find, may be null
     * @param start the start index, negative values are treated as zero
     * @return the first index of the search CharSequence,
     *  -1 if no match or {@code null} string input
     */
    public static int indexOfIgnoreCase(CharSequence text, CharSequence searchChar, int start) {
        if (text != null && searchChar != null) {
            if (start < 0) {
                start = 0;
            }

            // This is one past the last start position that still fits the whole search text. Text
            // of 5 chars and a 2-char search give 4, so positions 0 to 3 are tried.
            int endLimit = text.length() - searchChar.length() + 1;
            // When the search is longer than the text, endLimit is zero or negative and nothing
            // can match.
            if (start > endLimit) {
                return -1;
            } else if (searchChar.length() == 0) {
                return start;
            } else {
                for(int i = start; i < endLimit; ++i) {
                    if (CharSequences.regionMatches(text, true, i, searchChar, 0, searchChar.length())) {
                        return i;
                    }
                }

                return -1;
            }
        } else {
            return -1;
        }
    }

    // 檢查 CharSequence 是否為空
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * <p>Replaces a String with another String inside a larger String.</p>
     *
     * <p>A {@code null} reference passed to this method is a no-op.</p>
     *
     * <pre>
     * StringUtils.replace(null, *, *)        = null
     * StringUtils.replace("", *, *)          = ""
     * StringUtils.replace("any", null, *)    = "any"
     * StringUtils.replace("any", *, null)    = "any"
     * StringUtils.replace("any", "", *)      = "any"
     * StringUtils.replace("aba", "a", null)  = "aba"
     * StringUtils.replace("aba", "a", "")    = "b"
     * StringUtils.replace("aba", "a", "z")   = "zbz"
     * </pre>
     *
     * @param text  text to search and replace in, may be null
     * @param searchString  the String to search for, may be null
     * @param replacement  the String to replace it with, may be null
     * @return the text with any replacements processed,
     *  {@code null} if null String input
     */
    public static String replace(String text, String searchString, String replacement) {
        return replace(text, searchString, replacement, -1);
    }

    /**
     * <p>Replaces a String with another String inside a larger String,
     * for the first {@code max} values of the search String.</p>
     *
     * <p>A {@code null} reference passed to this method is a no-op.</p>
     *
     * <pre>
     * StringUtils.replace(null, *, *, *)         = null
     * StringUtils.replace("", *, *, *)           = ""
     * StringUtils.replace("any", null, *, *)     = "any"
     * StringUtils.replace("any", *, null, *)     = "any"
     * StringUtils.replace("any", "", *, *)       = "any"
     * StringUtils.replace("any", *, *, 0)        = "any"
     * StringUtils.replace("abaa", "a", null, -1) = "abaa"
     * StringUtils.replace("abaa", "a", "", -1)   = "b"
     * StringUtils.replace("abaa", "a", "z", 0)   = "abaa"
     * StringUtils.replace("abaa", "a", "z", 1)   = "zbaa"
     * StringUtils.replace("abaa", "a", "z", 2)   = "zbza"
     * StringUtils.replace("abaa", "a", "z", -1)  = "zbzz"
     * </pre>
     *
     * @param text  text to search and replace in, may be null
     * @param searchString  the String to search for, may be null
     * @param replacement  the String to replace it with, may be null
     * @param max  maximum number of values to replace, or {@code -1} if no maximum
     * @return the text with any replacements processed,
     *  {@code null} if null String input
     */
    public static String replace(String text, String searchString, String replacement, int max) {
        return doReplace(text, searchString, replacement, max, false);
    }

    /**
     * <p>
     * Replaces up to {@code max} occurrences of a String inside a larger String,
     * optionally ignoring case.
     * </p>
     *
     * @param text
     *            text to search and replace in, may be null
     * @param searchString
     *            the String to search for, may be null
     * @param replacement
     *            the String to replace with, may be null
     * @param max
     *            maximum number of values to replace, or a negative value for no maximum
     * @param ignoreCase
     *            whether the search ignores case
     * @return the text with any replacements processed,
     *         {@code null} if null String input
     */
    private static String doReplace(String text, String searchString, String replacement, int max, boolean ignoreCase) {
        // Null or empty text, a null or empty search, a null replacement and a max of zero all
        // return the same text instance unchanged.
        if (!isEmpty(text) && !isEmpty(searchString) && replacement != null && max != 0) {
            if (ignoreCase) {
                searchString = searchString.toLowerCase();
            }

            int start = 0;
            int pos;
            if (ignoreCase) {
                pos = indexOfIgnoreCase(text, searchString, 0);
            } else {
                pos = indexOf(text, searchString, 0);
            }

            if (pos == -1) {
                return text;
            } else {
                // The buffer size is only an estimate. Growth per match is clamped at zero, then
                // multiplied by 16 when unlimited, or by max capped at 64. Replacing "a" with
                // "xyz" in 10 chars with no limit reserves 10 + 2 * 16 = 42.
                int replLength = searchString.length();
                int increase = replacement.length() - replLength;
                increase = Math.max(increase, 0);
                increase *= max < 0 ? 16 : Math.min(max, 64);
                StringBuilder buf = new StringBuilder(text.length() + increase);

                while(pos != -1) {
                    buf.append(text, start, pos);
                    buf.append(replacement);
                    // The search resumes after the replaced match, so matches never overlap:
                    // replacing "aa" in "aaa" makes one replacement.
                    start = pos + replLength;
                    // A negative max only moves further from zero, so the loop runs until no match
                    // remains.
                    --max;
                    if (max == 0) {
                        break;
                    }

                    if (ignoreCase) {
                        pos = indexOfIgnoreCase(text, searchString, start);
                    } else {
                        pos = indexOf(text, searchString, start);
                    }
                }

                // Copies the tail that follows the last replaced match, or that follows the point
                // where max ran out.
                buf.append(text, start, text.length());
                return buf.toString();
            }
        } else {
            return text;
        }
    }
}
