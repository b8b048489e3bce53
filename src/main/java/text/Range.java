/*
 * Describes an immutable, serializable closed range of two elements, ordered by a given comparator
 * or by natural ordering when the comparator is null. The constructor rejects null ends and swaps
 * them if needed, so min never compares above max. contains tests both ends inclusively; equals
 * and hashCode use only min and max, and hashCode and toString cache their results in transient
 * fields.
 */
package text;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

// 範圍類
public class Range implements Serializable {
    // 傳遞比較器
    private final Comparator comparator;
    // 最小元素
    private final Object min;
    // 最大元素
    private final Object max;
    
    // 字串表示
    private transient String string;
    // 哈希碼
    private transient int hash;

    // 構造函數
    Range(Object min, Object max, Comparator comparator) {
        // Null ends are rejected with a NullPointerException before any comparison.
        Objects.requireNonNull(min, "element1");
        Objects.requireNonNull(max, "element2");
        // Natural ordering casts elements to Comparable, so non-comparable elements fail at the
        // first compare.
        if (comparator == null) {
            this.comparator = NaturalOrdering.INSTANCE;
        } else {
            this.comparator = comparator;
        }

        // Trace: Range.of(5, 3) compares 5 with 3, gets a positive result, and swaps the ends so
        // min is 3 and max is 5.
        if(this.comparator.compare(min, max) < 1) {
            this.min = min;
            this.max = max;
        } else {
            this.min = max;
            this.max = min;
        }

    }
    // 創建 Range 實例
    public static Range of(Comparable min, Comparable max) {
        return ofComparator(min, max, null);
    }
    // 創建 Range 實例，使用自定義比較器
    public static Range ofComparator(Object min, Object max, Comparator comparator) {
        return new Range(min, max, comparator);
    }
    // 判斷是否包含指定元素
    public boolean contains(Object value) {
        if (value == null) {
            return false;
        } else {
            // Both ends are inclusive; with [3..5], contains(3) and contains(5) are true,
            // contains(6) is false.
            return this.comparator.compare(value, this.min) > -1 && this.comparator.compare(value, this.max) < 1;
        }
    }
    // 比較方法
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object != null && object.getClass() == this.getClass()) {
            Range other = (Range)object;
            // The comparator is not compared, so two ranges with the same ends but different
            // orderings are equal.
            return this.min.equals(other.min) && this.max.equals(other.max);
        } else {
            return false;
        }
    }

    // 計算哈希碼
    @Override
    public int hashCode() {
        int value = this.hash;
        // Zero marks "not computed yet", so a hash that works out to 0 is recomputed on every
        // call.
        if (value == 0) {
            value = 629;
            value = value + this.getClass().hashCode();
            value = value * 37 + this.min.hashCode();
            value = value * 37 + this.max.hashCode();
            this.hash = value;
        }

        return value;
    }
    // 轉換為字串
    @Override
    public String toString() {
        String result = this.string;
        if (result == null) {
            // Example: a range from 3 to 5 gives "[3..5]".
            this.string = result = "[" + this.min + ".." + this.max + "]";
        }

        return result;
    }
    // 自然排序實現
    private enum NaturalOrdering implements Comparator {
        INSTANCE;

        private NaturalOrdering() {
        }

        @Override
        public int compare(Object a, Object b) {
            return ((Comparable)a).compareTo(b);
        }
    }
}
