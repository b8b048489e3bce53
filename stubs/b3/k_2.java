// Stand-in for the Kotlin runtime's null checks.
package b3;

public abstract class k_2 {
    /** Checks a non-null parameter. */
    public static void e(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    /** Checks a non-null value. */
    public static void b(Object value) {
        if (value == null) throw new NullPointerException();
    }
}
