// Stand-in for the buffer library's immutable byte string.
package B3;

public class g_2 {
    private final byte[] data;

    public g_2(byte[] data) {
        this.data = data;
    }

    /** The bytes, not copied. */
    public byte[] e() {
        return data;
    }
}
