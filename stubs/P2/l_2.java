// Stand-in for the Kotlin runtime's zip.
package P2;

import O2.j_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class l_2 {
    /** Pairs of the elements at the same index, as long as the shorter one. */
    public static <A, B> List<j_2<A, B>> O(Iterable<A> first, Iterable<B> second) {
        List<j_2<A, B>> out = new ArrayList<>();
        Iterator<A> a = first.iterator();
        Iterator<B> b = second.iterator();
        while (a.hasNext() && b.hasNext()) out.add(new j_2<>(a.next(), b.next()));
        return out;
    }
}
