/*
 * Abstract base that passes null for all three ValueHolder constructor arguments.
 */
package data;

public abstract class RangeBase extends ValueHolder {
    protected RangeBase() {
        super(null,null,null);
    }
}
