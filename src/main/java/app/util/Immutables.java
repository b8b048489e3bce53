/*
 * Builds unmodifiable maps and sets. Up to 256 entries use the array-backed androidx collections,
 * larger ones a HashMap or HashSet. Empty and one-element inputs get the Collections empty and
 * singleton forms. Repeated keys keep the last value, and repeated set elements collapse into one.
 */
package app.util;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class Immutables {
    /**
     * If keys repeat, later puts overwrite earlier ones; keys a, b, a give a two-entry map with a
     * mapped to value3.
     */
    public static Map mapOf(Object key1, Object value1, Object key2, Object value2, Object key3, Object value3) {
        final Map map = newMap(3, false);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        return Collections.unmodifiableMap(map);
    }

    public static Map mapFromArrays(Object[] keys, Object[] values) {
        int keyCount = keys.length;
        int valueCount = values.length;
        // Keys pair with values by position, so unequal lengths are rejected; 2 keys with 3 values
        // gives the message "2 != 3".
        if (keyCount != valueCount) {
            throw new IllegalArgumentException("Key and values array lengths not equal: " + keyCount + " != " + valueCount);
        } else if (keyCount != 0) {
            if (keyCount != 1) {
                Map map = newMap(keyCount, false);

                for (int i = 0; i < keys.length; ++i) {
                    map.put(keys[i], values[i]);
                }

                return Collections.unmodifiableMap(map);
            } else {
                return Collections.singletonMap(keys[0], values[0]);
            }
        } else {
            // The raw shared empty map is returned for zero keys, so the result type is unchecked.
            return Collections.EMPTY_MAP;
        }
    }

    public static Set setOf(Object first, Object second, Object third) {
        final Set set = newSet(3, false);
        set.add(first);
        set.add(second);
        set.add(third);
        return Collections.unmodifiableSet(set);
    }

    /**
     * Dispatches on element count: 0 and 1 use Collections constants, 3 goes through setOf, 2 and
     * 4 fill a sized set directly, and larger counts use addAll.
     */
    public static Set setOfArray(Object... elements) {
        int count = elements.length;
        Object first;
        Object second;
        Object third;
        Set set;
        if (count != 0) {
            if (count != 1) {
                if (count != 2) {
                    if (count != 3) {
                        if (count != 4) {
                            // Reached only for five or more elements; duplicates still collapse,
                            // so the set may hold fewer than count.
                            set = newSet(count, false);
                            Collections.addAll(set, elements);
                            return Collections.unmodifiableSet(set);
                        }

                        first = elements[0];
                        second = elements[1];
                        third = elements[2];
                        Object fourth = elements[3];
                        set = newSet(4, false);
                        set.add(first);
                        set.add(second);
                        set.add(third);
                        set.add(fourth);
                        return Collections.unmodifiableSet(set);
                    } else {
                        return setOf(elements[0], elements[1], elements[2]);
                    }
                } else {
                    first = elements[0];
                    second = elements[1];
                    set = newSet(2, false);
                    set.add(first);
                    set.add(second);
                    return Collections.unmodifiableSet(set);
                }
            } else {
                return Collections.singleton(elements[0]);
            }
        } else {
            return Collections.EMPTY_SET;
        }
    }

    // Small maps use the array-backed map, larger ones a HashMap.
    private static Map newMap(int capacity, boolean sorted) {
        // The sorted flag is not read here; for 300 entries the HashMap table rounds up to 512
        // and, with load factor 1.0, resizes only after 512 entries.
        return capacity <= 256 ? new ArrayMap(capacity) : new HashMap(capacity, 1.0F);
    }

    // Small sets use the array-backed set, larger ones a HashSet.
    private static Set newSet(int capacity, boolean sorted) {
        int threshold;
        if (sorted) {
            threshold = 128;
        } else {
            threshold = 256;
        }

        // Every call in this class passes sorted as false, so the limit is 256 and the load factor
        // 1.0.
        return capacity <= threshold ? new ArraySet(capacity) : new HashSet(capacity, sorted ? 0.75F : 1.0F);
    }
}
