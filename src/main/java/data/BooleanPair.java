/*
 * Holds an immutable pair of booleans with value-based equality and hashing; only the two flags
 * are kept from the constructor.
 */
package data;

import app.util.TimeSource;

import java.util.Objects;

public class BooleanPair {
    private final boolean first;
    private final boolean second;

    BooleanPair(boolean first, boolean second, TimeSource timeSource) {
        this.first = first;
        this.second = second;
    }

    public boolean getFirst() {
        return this.first;
    }

    public boolean getSecond() {
        return this.second;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            if (object instanceof BooleanPair) {
                BooleanPair other = (BooleanPair)object;
                // Only the two flags are compared, so pairs built separately with equal flags are
                // equal.
                return this.first == other.first && this.second == other.second;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.first, this.second);
    }

    public static class Builder {
        private boolean first = false;
        private boolean second = false;

        public BooleanPair build() {
            // Both builder fields start false, so the pair built here has both flags false.
            return new BooleanPair(this.first, this.second, null);
        }
    }
}
