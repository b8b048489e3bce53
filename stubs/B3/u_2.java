// Stand-in for the buffer library's segment: a run of bytes in a ring of segments.
package B3;

public final class u_2 {
    static final int SIZE = 8192;

    /** Bytes. */
    public final byte[] a = new byte[SIZE];
    /** Position of the first readable byte. */
    public int b;
    /** Position after the last readable byte. */
    public int c;
    /** Next segment in the ring. */
    public u_2 f;
    /** Previous segment in the ring. */
    public u_2 g;
}
