/*
 * Unit checks for small helpers the app relies on: an image picker sheet, two activity-result
 * contracts, okio-based buffer and UTF-8 routines, string and range utilities, immutable
 * collection factories, Base64, array lookups, a boolean pair builder, a type registry and a
 * binder wrapper. Each test builds its inputs directly, calls one helper and asserts the exact
 * value returned or the exception thrown, so a failure points at a single helper. Only the picker
 * test needs a running activity and the main looper. The rest use plain objects or the Robolectric
 * application context.
 */
package base.suvorov.com.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import androidx.activity.result.ActivityResult;

import app.audio.ImagePickerSheet;
import app.buffer.BufferUtilKt;
import app.buffer.SegmentUtilKt;
import app.buffer.Utf8Kt;
import app.dynamic.ObjectWrapper;
import app.dynamic.ObjectWrapperProxy;
import app.util.ArrayUtils;
import app.util.Base64Utils;
import app.util.Immutables;

import base.suvorov.com.translator.ui.SettingsActivity;

import data.BooleanPair;
import data.TypeRegistry;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.SegmentedByteString;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import result.contract.RequestMultiplePermissionsContract;
import result.contract.StartActivityContract;
import text.Range;
import text.StringUtils;
import text.Validate;

public class HelpersTest extends AppTestBase {

    @Test
    public void imageSheetReportsCameraAndGallery() {
        // A new sheet is shown for each item so every click lands on a sheet of its own. Idling
        // the main looper for 200 ms lets delayed callbacks run before the next sheet. The
        // listener must hear 1001 for the camera item and then 1002 for the gallery item, in click
        // order.
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<Integer> picked = new ArrayList<>();
        for (int item : new int[]{app.res.ViewIds.camera_item, app.res.ViewIds.gallery_item}) {
            new ImagePickerSheet(activity).setListener(picked::add).show();
            ShadowDialog.getLatestDialog().findViewById(item).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(Arrays.asList(1001, 1002), picked);
    }

    @Test
    public void permissionsContractParsesResultsAndAnswersAtOnceWhenAllAreGranted() {
        RequestMultiplePermissionsContract contract = new RequestMultiplePermissionsContract();
        String[] asked = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        Intent request = contract.createIntent(RuntimeEnvironment.getApplication(), asked);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", request.getAction());
        // Grant results are matched by position to the asked permissions. 0 is the platform's
        // granted code and maps to true, while -1 is denied and maps to false.
        Intent result = new Intent(request).putExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0, -1});
        Map<String, Boolean> parsed = contract.parseResult(Activity.RESULT_OK, result);
        assertEquals(Boolean.TRUE, parsed.get(asked[0]));
        assertEquals(Boolean.FALSE, parsed.get(asked[1]));
        // A cancelled result and a missing intent both give an empty map, not null.
        assertTrue(contract.parseResult(Activity.RESULT_CANCELED, result).isEmpty());
        assertTrue(contract.parseResult(Activity.RESULT_OK, null).isEmpty());

        // getSynchronousResult returns null while any permission is still missing, so the request
        // has to go through the launcher. Once all are granted, it answers at once with every
        // permission mapped to true. An empty request answers with an empty map.
        assertNull(contract.getSynchronousResult(RuntimeEnvironment.getApplication(), asked));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        Map<?, ?> granted = (Map<?, ?>) contract.getSynchronousResult(RuntimeEnvironment.getApplication(), asked).getValue();
        assertEquals(2, granted.size());
        assertEquals(Boolean.TRUE, granted.get(asked[1]));
        assertTrue(((Map<?, ?>) contract.getSynchronousResult(RuntimeEnvironment.getApplication(), new String[0])
                .getValue()).isEmpty());
    }

    @Test
    public void startActivityContractPassesIntentAndResultThrough() {
        StartActivityContract contract = new StartActivityContract();
        Intent intent = new Intent("x");
        // The contract hands back the very intent it was given, and parseResult wraps the code and
        // data unchanged.
        assertSame(intent, contract.createIntent(RuntimeEnvironment.getApplication(), intent));
        ActivityResult result = contract.parseResult(Activity.RESULT_CANCELED, intent);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertSame(intent, result.getData());
    }

    /**
     * Copies the UTF-8 bytes into a fresh buffer, so reading starts at position zero.
     */
    private static Buffer buffer(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return new Buffer().write(bytes, 0, bytes.length);
    }

    @Test
    public void readUtf8LineHandlesLfAndCrLf() throws Exception {
        Buffer buffer = buffer("ab\r\ncd\nef");
        // The second argument is the index of the newline. In "ab\r\ncd\nef" it is 3, and the CR
        // before it is dropped with the LF, giving "ab". The remaining "cd\nef" has its LF at 2
        // and gives "cd", which leaves "ef".
        assertEquals("ab", BufferUtilKt.readUtf8Line(buffer, 3));
        assertEquals("cd", BufferUtilKt.readUtf8Line(buffer, 2));
        assertEquals("ef", buffer.readUtf8(2));
    }

    @Test
    public void selectWalksTheTrieAcrossSegments() throws Exception {
        // options "ab" -> 0, "cd" -> 1
        Options options = Options.of(ByteString.encodeUtf8("ab"), ByteString.encodeUtf8("cd"));
        // The filler exactly fills one 8192-byte okio segment and ends in 'c'. The 'd' then goes
        // into a second segment, so after skipping 8191 bytes the buffer holds "c" and "d" in
        // different segments.
        byte[] filler = new byte[8192];
        Arrays.fill(filler, (byte) 'x');
        filler[8191] = 'c';
        Buffer split = new Buffer().write(filler, 0, filler.length).write(new byte[]{'d'}, 0, 1);
        split.skip(8191);
        assertTrue(split.head.next != split.head);
        // Matching "cd" has to cross the segment edge and gives option index 1.
        assertEquals(1, BufferUtilKt.select(split, options, false));
        // "abz" matches "ab" as a prefix, so the trailing byte does not matter.
        assertEquals(0, BufferUtilKt.select(buffer("abz"), options, false));
        assertEquals(-1, BufferUtilKt.select(buffer("ax"), options, false));
        // "a" ends inside a possible match; with truncation reported this yields -2 instead of -1.
        // A mismatch or an empty buffer gives -1.
        assertEquals(-2, BufferUtilKt.select(buffer("a"), options, true));
        assertEquals(-1, BufferUtilKt.select(new Buffer(), options, false));
    }

    @Test
    public void segmentIndexForOffsetFindsTheSegmentHoldingTheByte() {
        // The directory lists cumulative end offsets first (3, then 7) and per-segment positions
        // after them. Offsets 0 to 2 therefore fall in segment 0 and offsets 3 to 6 in segment 1.
        SegmentedByteString bytes = new SegmentedByteString(new byte[][]{"abc".getBytes(), "defg".getBytes()}, new int[]{3, 7, 0, 0});
        assertEquals(0, SegmentUtilKt.segmentIndexForOffset(bytes, 0));
        assertEquals(0, SegmentUtilKt.segmentIndexForOffset(bytes, 2));
        assertEquals(1, SegmentUtilKt.segmentIndexForOffset(bytes, 3));
        assertEquals(1, SegmentUtilKt.segmentIndexForOffset(bytes, 6));
    }

    @Test
    public void utf8SizeHexDigitsAndSegmentWrite() throws Exception {
        byte[] hello = "h\u00e9llo \u20ac \ud83d\ude00".getBytes(StandardCharsets.UTF_8);
        // The result 10 is the UTF-16 length: eight single-unit characters plus the emoji's
        // surrogate pair. With a limit of 2, counting stops at 2.
        assertEquals(10, Utf8Kt.utf8Size(hello, Integer.MAX_VALUE));
        assertEquals(2, Utf8Kt.utf8Size(hello, 2));
        // A lone 0xC3 lead byte with nothing after it is rejected when the limit reaches it, but a
        // limit of 1 stops after 'a' and returns 1. The control byte 1 and the overlong pair C0 80
        // are also rejected.
        assertEquals(-1, Utf8Kt.utf8Size(new byte[]{'a', (byte) 0xC3}, 5));
        assertEquals(1, Utf8Kt.utf8Size(new byte[]{'a', (byte) 0xC3}, 1));
        assertEquals(-1, Utf8Kt.utf8Size(new byte[]{'a', 1}, 5));
        assertEquals(-1, Utf8Kt.utf8Size(new byte[]{(byte) 0xC0, (byte) 0x80}, 5));

        // Hex digits are accepted in either case, while 'g' throws. The shared digit table is
        // lowercase.
        assertEquals(7, Utf8Kt.hexDigitValue('7'));
        assertEquals(11, Utf8Kt.hexDigitValue('b'));
        assertEquals(15, Utf8Kt.hexDigitValue('F'));
        assertThrows(IllegalArgumentException.class, () -> Utf8Kt.hexDigitValue('g'));
        assertEquals("0123456789abcdef", new String(BufferUtilKt.getHexDigits(), StandardCharsets.US_ASCII));

        Buffer out = new Buffer();
        // Writes three bytes starting at offset 1 of "hello", which is "ell".
        Utf8Kt.writeSegment(ByteString.encodeUtf8("hello"), out, 1, 3);
        assertEquals("ell", out.readUtf8(3));
    }

    @Test
    public void textHelpers() {
        // A max of 2 replaces only the first two of the three 'a's. With no max all are replaced,
        // and a null replacement returns the input unchanged.
        assertEquals("zbza", StringUtils.replace("abaa", "a", "z", 2));
        assertEquals("zbzz", StringUtils.replace("abaa", "a", "z"));
        assertEquals("aba", StringUtils.replace("aba", "a", null));
        assertTrue(StringUtils.containsAny("abc", 'x', 'c'));
        assertFalse(StringUtils.containsAny("abc", 'x'));
        assertFalse(StringUtils.containsAny(null, 'a'));
        // A start index of 1 skips "Hello" at 0. A pattern longer than the text gives -1.
        assertEquals(6, StringUtils.indexOfIgnoreCase("Hello World", "WORLD", 0));
        assertEquals(-1, StringUtils.indexOfIgnoreCase("Hello World", "hello", 1));
        assertEquals(-1, StringUtils.indexOfIgnoreCase(new StringBuilder("abc"), "abcd", 0));

        // The bounds are put in order, so Range.of(5, 1) equals Range.of(1, 5) and has the same
        // hash. Both ends are inclusive, and null is never contained.
        Range range = Range.of(5, 1);
        assertEquals("[1..5]", range.toString());
        assertTrue(range.contains(1) && range.contains(5));
        assertFalse(range.contains(6) || range.contains(null));
        assertEquals(Range.of(1, 5), range);
        assertEquals(Range.of(1, 5).hashCode(), range.hashCode());

        Validate.isTrue(true, "unused");
        // Arguments are formatted in, as "x %d" with 3 gives "x 3". A message with no arguments,
        // such as "100%", is kept as written, so a lone percent sign cannot break formatting.
        assertEquals("x 3", assertThrows(IllegalArgumentException.class, () -> Validate.isTrue(false, "x %d", 3)).getMessage());
        assertEquals("100%", assertThrows(IllegalArgumentException.class, () -> Validate.isTrue(false, "100%")).getMessage());
    }

    @Test
    public void smallUtilities() {
        // For the duplicate key "a" the later value 3 wins, leaving 2 entries, and put is refused.
        Map<?, ?> map = Immutables.mapOf("a", 1, "b", 2, "a", 3);
        assertEquals(2, map.size());
        assertEquals(3, map.get("a"));
        assertThrows(UnsupportedOperationException.class, () -> ((Map<Object, Object>) map).put("c", 4));
        // Key and value arrays of different lengths are rejected.
        assertThrows(IllegalArgumentException.class, () -> Immutables.mapFromArrays(new Object[]{"a", "b"}, new Object[]{1}));
        assertEquals(Collections.singletonMap("k", "v"), Immutables.mapFromArrays(new Object[]{"k"}, new Object[]{"v"}));
        assertEquals(2, Immutables.setOf("a", "a", "b").size());
        // Each size from 0 to 5 must give the same contents as a HashSet.
        for (int n = 0; n <= 5; n++) {
            Object[] elements = new Object[n];
            for (int i = 0; i < n; i++) elements[i] = i;
            Set<?> set = Immutables.setOfArray(elements);
            assertEquals(new HashSet<>(Arrays.asList(elements)), set);
        }
        assertThrows(UnsupportedOperationException.class, () -> ((Set<Object>) Immutables.setOfArray(1, 2, 3, 4, 5)).add(6));

        byte[] bytes = new byte[100];
        // (byte)(251 + i) wraps around: the first five bytes have the high bit set, then the
        // values run from 0 up to 94. 100 bytes is not a multiple of 3, so the round trip also
        // covers padding.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (251 + i);
        assertTrue(Arrays.equals(bytes, Base64Utils.decodeBase64(Base64Utils.encodeBase64(bytes))));

        // A null array counts as containing nothing, and containsObject can find a null element.
        assertTrue(ArrayUtils.contains(new int[]{1, 2}, 2));
        assertFalse(ArrayUtils.contains(null, 2));
        assertTrue(ArrayUtils.containsObject(new Object[]{"a", null}, null));
        assertFalse(ArrayUtils.containsObject(null, "a"));

        // An unset builder gives false for both values. Equality and hash are by value, and a
        // string never equals a pair.
        BooleanPair pair = new BooleanPair.Builder().build();
        assertFalse(pair.getFirst() || pair.getSecond());
        assertEquals(new BooleanPair.Builder().build(), pair);
        assertEquals(new BooleanPair.Builder().build().hashCode(), pair.hashCode());
        assertNotEquals(pair, "pair");

        // A binding whose second argument is null is accepted. Any element that is not a binding
        // fails the constructor with ClassCastException.
        new TypeRegistry(Collections.singleton(new TypeRegistry.TypeBinding(String.class, null)));
        assertThrows(ClassCastException.class, () -> new TypeRegistry(Collections.singleton("not a binding")));
    }

    @Test
    public void wrapBinderReturnsTheLocalObjectOrAProxy() {
        // wrapBinder returns the stub itself for its own binder.
        ObjectWrapper local = new ObjectWrapper.Stub() {
        };
        assertSame(local, ObjectWrapper.Stub.wrapBinder(local.asBinder()));
        // A bare Binder has no attached interface, so it is wrapped in a proxy that keeps that
        // same binder. A null binder gives null.
        Binder remote = new Binder();
        ObjectWrapper proxy = ObjectWrapper.Stub.wrapBinder(remote);
        assertTrue(proxy instanceof ObjectWrapperProxy);
        assertSame(remote, proxy.asBinder());
        assertNull(ObjectWrapper.Stub.wrapBinder(null));
    }
}
