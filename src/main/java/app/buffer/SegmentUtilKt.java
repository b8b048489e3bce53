package app.buffer;

import kotlin.jvm.internal.Intrinsics;

import okio.SegmentedByteString;

public abstract class SegmentUtilKt {

    /**
     * Searches [fromIndex, toIndex) and returns the index on a hit or -(insertion point) - 1 on a
     * miss. The unsigned shift keeps the midpoint right even if low + high overflows.
     */
    public static final int binarySearch(int[] array, int value, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        int low = fromIndex;
        int high = toIndex - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else {
                if (midValue <= value) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        return -low - 1;
    }

    /**
     * Searching pos + 1 and taking ~index on a miss both give the first entry greater than pos.
     */
    public static final int segmentIndexForOffset(SegmentedByteString byteString, int pos) {
        Intrinsics.checkNotNullParameter(byteString, "<this>");
        int index = binarySearch(byteString.getDirectory$okio(), pos + 1, 0, byteString.getSegments$okio().length);
        return index >= 0 ? index : ~index;
    }
}
