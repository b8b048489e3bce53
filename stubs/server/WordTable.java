// Stand-in data: the small two-way English/Dutch word table that the stand-in server and the
// on-device translator stand-in translate with.
package server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WordTable {
    private static final String[][] WORDS = {
            {"hello", "hallo"}, {"good", "goed"}, {"morning", "morgen"}, {"day", "dag"},
            {"evening", "avond"}, {"night", "nacht"}, {"thanks", "bedankt"}, {"yes", "ja"},
            {"no", "nee"}, {"water", "water"}, {"house", "huis"}, {"cat", "kat"}, {"dog", "hond"},
            {"book", "boek"}, {"friend", "vriend"}, {"world", "wereld"}, {"the", "de"}, {"a", "een"},
            {"is", "is"}, {"and", "en"}, {"i", "ik"}, {"you", "jij"}, {"we", "wij"}, {"bread", "brood"},
            {"cheese", "kaas"}, {"milk", "melk"}, {"how", "hoe"}, {"are", "zijn"}, {"big", "groot"},
            {"small", "klein"}, {"red", "rood"}, {"green", "groen"}, {"city", "stad"}, {"street", "straat"},
    };
    private static final Map<String, String> EN_NL = new HashMap<>();
    private static final Map<String, String> NL_EN = new HashMap<>();
    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    static {
        for (String[] pair : WORDS) {
            EN_NL.put(pair[0], pair[1]);
            NL_EN.put(pair[1], pair[0]);
        }
    }

    private WordTable() {
    }

    /**
     * Replaces each known word of the text by its translation and keeps everything else. Returns ""
     * when no word is known or the language pair is not English/Dutch.
     */
    public static String translate(String text, String from, String to) {
        Map<String, String> table = "en".equals(from) && "nl".equals(to) ? EN_NL
                : "nl".equals(from) && "en".equals(to) ? NL_EN : null;
        if (table == null || text == null) return "";
        StringBuffer out = new StringBuffer();
        boolean known = false;
        Matcher m = WORD.matcher(text);
        while (m.find()) {
            String word = m.group();
            String found = table.get(word.toLowerCase(Locale.ROOT));
            if (found != null) {
                known = true;
                if (Character.isUpperCase(word.charAt(0))) {
                    found = Character.toUpperCase(found.charAt(0)) + found.substring(1);
                }
                word = found;
            }
            m.appendReplacement(out, Matcher.quoteReplacement(word));
        }
        m.appendTail(out);
        return known ? out.toString() : "";
    }
}
