// Stand-in for the Kotlin runtime's coerceAtLeast.
package e3;

public abstract class d_2 {
    public static int b(int value, int minimum) {
        return Math.max(value, minimum);
    }
}
