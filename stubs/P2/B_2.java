// Stand-in for the Kotlin runtime's map helpers.
package P2;

import O2.j_2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class B_2 {
    /** An empty map. */
    public static <K, V> Map<K, V> d() {
        return Collections.emptyMap();
    }

    /** A map of the pairs, in their order; a later pair replaces an earlier one with the same key. */
    public static <K, V> Map<K, V> g(Iterable<j_2<K, V>> pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        for (j_2<K, V> pair : pairs) map.put(pair.c(), pair.d());
        return map.isEmpty() ? d() : map;
    }

    /** A hash map capacity that holds expectedSize entries without growing. */
    public static int a(int expectedSize) {
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < (1 << 30)) return (int) (expectedSize / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }
}
