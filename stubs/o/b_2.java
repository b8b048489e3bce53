// Stand-in for a minified small array-backed set: hands on to androidx.collection.ArraySet.
package o;

import androidx.collection.ArraySet;

import java.util.AbstractSet;
import java.util.Iterator;

public class b_2<E> extends AbstractSet<E> {
    private final ArraySet<E> set;

    public b_2(int capacity) {
        set = new ArraySet<>(capacity);
    }

    @Override
    public boolean add(E e) {
        return set.add(e);
    }

    @Override
    public Iterator<E> iterator() {
        return set.iterator();
    }

    @Override
    public int size() {
        return set.size();
    }
}
