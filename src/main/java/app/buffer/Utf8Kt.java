/*
 * Measures UTF-8 bytes as UTF-16 text and parses hex digits. countUtf8Chars decodes one code point
 * at a time by its lead byte, checking continuation bytes, overlong forms, surrogates and the
 * Unicode limit. It adds one char per code point, or two above U+FFFF. It stops after maxChars
 * code points, and a malformed sequence found at that point still returns the count so far. Before
 * that point, a malformed sequence, a control character other than \n or \r, or U+FFFD gives -1.
 */
package app.buffer;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.ByteString;

public abstract class Utf8Kt {

    /**
     * Lowercase hex digit characters, with index 15 holding 'f'.
     */
    private static final char[] hexDigitChars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static final int utf8Size(byte[] bytes, int maxChars) {
        return countUtf8Chars(bytes, maxChars);
    }

    public static final int hexDigitValue(char ch) {
        return parseHexDigit(ch);
    }

    private static final int countUtf8Chars(byte[] bytes, int maxChars) {
        int len = bytes.length;
        int i = 0;
        int count = 0;
        int chars = 0;
        while (i < len) {
            byte b = bytes[i];
            if (b < 0) {
                // A lead byte of 110xxxxx, which the sign-extended shift turns into -2, starts a
                // two-byte sequence.
                if (b >> 5 == -2) {
                    int remaining = len - (i + 1);
                    if (remaining <= 0) {
                        return count == maxChars ? chars : -1;
                    }
                    int second = bytes[i + 1];
                    if ((second & 192) != 128) {
                        return count == maxChars ? chars : -1;
                    }
                    // The XOR clears the lead and continuation marker bits. For example, C3 A9
                    // gives 0xF69 ^ 0xF80 = 0xE9, which is é.
                    int codePoint = ((b << 6) ^ second) ^ 3968;
                    // Values below 128 written in two bytes are overlong and rejected.
                    if (codePoint < 128) {
                        return count == maxChars ? chars : -1;
                    }
                    int nextCount = count + 1;
                    if (count == maxChars) {
                        return chars;
                    }
                    // Keeps \n and \r but rejects C0 controls (0 to 31) and 127 to 159.
                    if (codePoint != 10 && codePoint != 13 && ((codePoint < 0 || codePoint >= 32) && (127 > codePoint || codePoint >= 160))) {
                        if (codePoint == 65533) {
                            return -1;
                        }
                        // Code points from 65536 up need a surrogate pair, so they count as two
                        // chars.
                        chars += codePoint < 65536 ? 1 : 2;
                        i += 2;
                        count = nextCount;
                    } else {
                        return -1;
                    }
                } else if (b >> 4 == -2) {
                    // Fewer than three bytes left means a truncated sequence.
                    int remaining = len - (i + 2);
                    if (remaining <= 0) {
                        return count == maxChars ? chars : -1;
                    }
                    int second = bytes[i + 1];
                    if ((second & 192) != 128) {
                        return count == maxChars ? chars : -1;
                    }
                    int third = bytes[i + 2];
                    if ((third & 192) != 128) {
                        return count == maxChars ? chars : -1;
                    }
                    // For example, E2 82 AC decodes to 0x20AC, the euro sign.
                    int codePoint = (((second << 6) ^ (b << 12)) ^ third) ^ -123008;
                    if (codePoint < 2048) {
                        return count == maxChars ? chars : -1;
                    }
                    // 55296 to 57343 is the surrogate range, which UTF-8 may not encode.
                    if (55296 <= codePoint && codePoint < 57344) {
                        return count == maxChars ? chars : -1;
                    }
                    int nextCount = count + 1;
                    if (count == maxChars) {
                        return chars;
                    }
                    if (codePoint != 10 && codePoint != 13 && ((codePoint < 0 || codePoint >= 32) && (127 > codePoint || codePoint >= 160))) {
                        if (codePoint == 65533) {
                            return -1;
                        }
                        chars += codePoint < 65536 ? 1 : 2;
                        i += 3;
                        count = nextCount;
                    } else {
                        return -1;
                    }
                } else if (b >> 3 == -2) {
                    int remaining = len - (i + 3);
                    if (remaining <= 0) {
                        return count == maxChars ? chars : -1;
                    }
                    int second = bytes[i + 1];
                    if ((second & 192) != 128) {
                        return count == maxChars ? chars : -1;
                    }
                    int third = bytes[i + 2];
                    if ((third & 192) != 128) {
                        return count == maxChars ? chars : -1;
                    }
                    int fourth = bytes[i + 3];
                    if ((fourth & 192) != 128) {
                        return count == maxChars ? chars : -1;
                    }
                    int codePoint = (((fourth ^ (b << 18)) ^ (second << 12)) ^ (third << 6)) ^ 3678080;
                    // 1114111 is U+10FFFF, the highest code point.
                    if (codePoint > 1114111) {
                        return count == maxChars ? chars : -1;
                    }
                    if (55296 <= codePoint && codePoint < 57344) {
                        return count == maxChars ? chars : -1;
                    }
                    // Four-byte forms below 65536 are overlong and fall to the invalid branch.
                    if (65536 <= codePoint) {
                        int nextCount = count + 1;
                        if (count == maxChars) {
                            return chars;
                        }
                        if (codePoint != 10 && codePoint != 13 && ((codePoint < 0 || codePoint >= 32) && (127 > codePoint || codePoint >= 160))) {
                            if (codePoint == 65533) {
                                return -1;
                            }
                            chars += codePoint < 65536 ? 1 : 2;
                                i += 4;
                            count = nextCount;
                        } else {
                            return -1;
                        }
                    } else {
                        return count == maxChars ? chars : -1;
                    }
                } else {
                    // A stray continuation byte or a lead byte above 11110xxx is invalid.
                    return count == maxChars ? chars : -1;
                }
            } else {
                // For an ASCII byte, the inner loop then takes any following ASCII bytes without
                // going back to the lead-byte checks.
                int nextCount = count + 1;
                // The limit is checked before counting, so at most maxChars code points are
                // measured. A negative maxChars never matches, so the whole array is scanned.
                if (count == maxChars) {
                    return chars;
                }
                if (b != 10 && b != 13 && ((b >= 0 && b < 32) || (127 <= b && b < 160))) {
                    return -1;
                }
                if (b == 65533) {
                    return -1;
                }
                chars += b < 65536 ? 1 : 2;
                int next = i + 1;
                count = nextCount;
                while (next < len && bytes[next] >= 0) {
                    byte ascii = bytes[next];
                    next++;
                    int afterCount = count + 1;
                    if (count == maxChars) {
                        return chars;
                    }
                    if (ascii != 10 && ascii != 13 && ((ascii >= 0 && ascii < 32) || (127 <= ascii && ascii < 160))) {
                        return -1;
                    }
                    if (ascii == 65533) {
                        return -1;
                    }
                    chars += ascii < 65536 ? 1 : 2;
                    count = afterCount;
                }
                i = next;
            }
        }
        return chars;
    }

    /**
     * Copies byteCount bytes starting at startIndex from the ByteString's backing array into the
     * buffer.
     */
    public static final void writeSegment(ByteString byteString, Buffer buffer, int startIndex, int byteCount) {
        Intrinsics.checkNotNullParameter(byteString, "<this>");
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        buffer.write(byteString.internalArray$okio(), startIndex, byteCount);
    }

    private static final int parseHexDigit(char c) {
        // ':' and 'g' are the characters just past '9' and 'f'. For example, 'B' gives 11, and
        // anything outside the three ranges throws IllegalArgumentException.
        if ('0' <= c && c < ':') {
            return c - '0';
        }
        if ('a' <= c && c < 'g') {
            return (c - 'a') + 10;
        }
        if ('A' <= c && c < 'G') {
            return (c - 'A') + 10;
        }
        throw new IllegalArgumentException("Unexpected hex digit: " + c);
    }

    public static final char[] getHexDigitChars() {
        return hexDigitChars;
    }
}
