// Stand-in for the Kotlin runtime's filterNotNull on arrays.
package P2;

import java.util.ArrayList;
import java.util.List;

public abstract class f_2 {
    public static <T> List<T> p(T[] array) {
        List<T> out = new ArrayList<>();
        for (T t : array) if (t != null) out.add(t);
        return out;
    }
}
