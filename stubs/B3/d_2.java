// Stand-in for the buffer library's buffer: bytes held in a ring of segments from e.
package B3;

import java.nio.charset.StandardCharsets;

public final class d_2 {
    /** Head segment, or null when empty. */
    public u_2 e;
    private long size;

    /** Writes byteCount bytes of source from offset. */
    public d_2 i(byte[] source, int offset, int byteCount) {
        int end = offset + byteCount;
        while (offset < end) {
            u_2 tail = e == null ? null : e.g;
            if (tail == null || tail.c == u_2.SIZE) {
                u_2 s = new u_2();
                if (e == null) {
                    e = s;
                    s.f = s;
                    s.g = s;
                } else {
                    s.g = tail;
                    s.f = e;
                    tail.f = s;
                    e.g = s;
                }
                tail = s;
            }
            int n = Math.min(end - offset, u_2.SIZE - tail.c);
            System.arraycopy(source, offset, tail.a, tail.c, n);
            tail.c += n;
            offset += n;
            size += n;
        }
        return this;
    }

    /** The byte at pos. */
    public byte L(long pos) {
        if (pos < 0 || pos >= size) throw new IndexOutOfBoundsException("pos=" + pos + " size=" + size);
        u_2 s = e;
        while (pos >= s.c - s.b) {
            pos -= s.c - s.b;
            s = s.f;
        }
        return s.a[s.b + (int) pos];
    }

    /** Reads byteCount bytes as UTF-8. */
    public String m0(long byteCount) {
        byte[] bytes = new byte[(int) byteCount];
        for (int i = 0; i < bytes.length; i++) bytes[i] = L(i);
        x(byteCount);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Discards byteCount bytes. */
    public void x(long byteCount) {
        if (byteCount > size) throw new IndexOutOfBoundsException("skip " + byteCount + " of " + size);
        size -= byteCount;
        while (byteCount > 0) {
            int n = (int) Math.min(byteCount, e.c - e.b);
            e.b += n;
            byteCount -= n;
            if (e.b == e.c) {
                u_2 next = e.f == e ? null : e.f;
                if (next != null) {
                    next.g = e.g;
                    e.g.f = next;
                }
                e = next;
            }
        }
    }
}
