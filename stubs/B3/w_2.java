// Stand-in for the buffer library's segmented byte string: the segments and a directory whose first
// half holds each segment's end offset in the whole string.
package B3;

public final class w_2 extends g_2 {
    private final byte[][] segments;
    private final int[] directory;

    public w_2(byte[][] segments, int[] directory) {
        super(join(segments, directory));
        this.segments = segments;
        this.directory = directory;
    }

    private static byte[] join(byte[][] segments, int[] directory) {
        byte[] out = new byte[segments.length == 0 ? 0 : directory[segments.length - 1]];
        int start = 0;
        for (int i = 0; i < segments.length; i++) {
            int pos = directory[segments.length + i];
            System.arraycopy(segments[i], pos, out, start, directory[i] - start);
            start = directory[i];
        }
        return out;
    }

    /** The directory. */
    public int[] v() {
        return directory;
    }

    /** The segments. */
    public byte[][] w() {
        return segments;
    }
}
