// Stand-in for a minified small array-backed map: hands on to androidx.collection.ArrayMap.
package o;

import androidx.collection.ArrayMap;

public class a_2<K, V> extends ArrayMap<K, V> {
    public a_2(int capacity) {
        super(capacity);
    }
}
