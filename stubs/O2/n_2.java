// Stand-in for the Kotlin runtime's "to" pair builder.
package O2;

public abstract class n_2 {
    public static <A, B> j_2<A, B> a(A first, B second) {
        return new j_2<>(first, second);
    }
}
