/*
 * Reads lines from okio buffers and matches prefixes in them. readUtf8Line consumes one line whose
 * newline index the caller already knows. select finds which option of an Options set the buffer
 * starts with. It walks the option trie and the buffer's ring of segments side by side, reading
 * bytes without consuming them.
 */
package app.buffer;

import java.io.EOFException;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.Options;
import okio.Segment;
import okio._JvmPlatformKt;

public abstract class BufferUtilKt {

    /**
     * Lowercase hex digits as UTF-8 bytes, so index 10 holds 'a'.
     */
    private static final byte[] hexDigits = _JvmPlatformKt.asUtf8ToByteArray("0123456789abcdef");

    public static final byte[] getHexDigits() {
        return hexDigits;
    }

    public static final String readUtf8Line(Buffer source, long newline) throws EOFException {
        String readUtf8;
        Intrinsics.checkNotNullParameter(source, "<this>");
        // A '\r' (13) just before the newline is dropped too. For example, "ab\r\n" with newline 3
        // reads "ab" and skips 2 bytes, while "ab\n" with newline 2 reads "ab" and skips 1.
        if (newline > 0 && source.getByte(newline - 1) == 13) {
            readUtf8 = source.readUtf8(newline - 1);
            source.skip(2L);
        } else {
            readUtf8 = source.readUtf8(newline);
            source.skip(1L);
        }
        return readUtf8;
    }

    /**
     * Returns the index of the longest option the buffer starts with, or -1. With noMatch true, it
     * returns -2 when the buffer ends before the trie decides, including when the buffer is empty.
     */
    public static final int select(Buffer buffer, Options options, boolean noMatch) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        Segment head = buffer.head;
        if (head == null) {
            return noMatch ? -2 : -1;
        }
        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;
        int[] trie = options.getTrie$okio();
        Segment segment = head;
        int triePos = 0;
        int result = -1;
        outer:
        while (true) {
            // Each node starts with its kind word and the option that ends at this node, or -1. A
            // match here is remembered as the best so far.
            int node = trie[triePos];
            int prefix = trie[triePos + 1];
            triePos += 2;
            if (prefix != -1) {
                result = prefix;
            }
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (node < 0) {
                // A run of bytes that must all match
                int trieLimit = triePos + (node * -1);
                while (true) {
                    nextPos = pos + 1;
                    int scanByte = data[pos] & 255;
                    int nextTriePos = triePos + 1;
                    // A mismatch mid-run ends the search with the longest option already matched.
                    if (scanByte != trie[triePos]) {
                        return result;
                    }
                    boolean reachedLimit = nextTriePos == trieLimit;
                    // Segments form a ring, so wrapping back to head means the buffer is used up.
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(segment);
                        segment = segment.next;
                        Intrinsics.checkNotNull(segment);
                        nextPos = segment.pos;
                        data = segment.data;
                        limit = segment.limit;
                        if (segment == head) {
                            if (!reachedLimit) {
                                // The run is unfinished but no bytes remain.
                                break outer;
                            }
                            segment = null;
                        }
                    }
                    if (reachedLimit) {
                        // The word after the run is the next step.
                        nextStep = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // One byte picks one of the node's choices
                nextPos = pos + 1;
                int selectChoice = data[pos] & 255;
                int end = triePos + node;
                while (true) {
                    if (triePos == end) {
                        return result;
                    }
                    if (selectChoice == trie[triePos]) {
                        // Jump targets sit node entries after the choice bytes.
                        nextStep = trie[triePos + node];
                        if (nextPos == limit) {
                            segment = segment.next;
                            Intrinsics.checkNotNull(segment);
                            nextPos = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            // A non-negative step is a final option index; a negative one is the negated trie
            // position of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        return noMatch ? -2 : result;
    }

    // noMatch falls back to false when bit 2 of mask is set
    public static int selectDefault(Buffer buffer, Options options, boolean noMatch, int mask, Object marker) {
        return select(buffer, options, (mask & 2) != 0 ? false : noMatch);
    }
}
