/*
 * Robolectric tests of speech playback. The path runs from MainActivity's speak button or a result
 * row's play button, through AudioFetcher's request, to AudioPlayer, which hands each returned WAV
 * file to a MediaPlayer. The ShadowMediaPlayer hooks set in @Before record every player created
 * and copy the newest "voice" cache file at the moment a player is given it, so its size can be
 * checked against wavSize. AudioPlayer's private pendingChunks list is read by reflection to see
 * how many parts are still waiting. Further tests cover GroupSplitter's word-end cuts and how
 * AudioFetcher reports a cancelled fetch and a blank text to its callback.
 */
package base.suvorov.com.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.AudioFetcher;
import app.audio.AudioPlayer;
import app.speech.GroupSplitter;

import base.suvorov.com.translator.ui.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import res.ViewIds;

public class SpeechTest extends AppTestBase {

    /** The audio files the players were handed, in order, and the players. */
    private final List<byte[]> heard = new ArrayList<>();
    /**
     * Players in creation order; index 0 is the one that played the first part.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void giveMediaInfo() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Robolectric calls this provider when a data source is set, before the player deletes the
        // file, which is why the bytes are copied here.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            try {
                heard.add(newestAudio());
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so a read failure is rethrown as an
                // AssertionError to fail the test.
                throw new AssertionError(e);
            }
            // Every source is reported as 5000 ms long with no preparation delay; the 6-second
            // idle below depends on this duration.
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
    }

    private static MainActivity showing(String translation) {
        // Only text2 matters to these tests, because it is the translation that gets spoken; "x"
        // and "en" just fill the other extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("text1", "x").putExtra("taal", "en").putExtra("text2", translation);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static AudioPlayer player() {
        return AudioPlayer.getInstance(RuntimeEnvironment.getApplication());
    }

    private static List<?> queue() throws Exception {
        // Reflection fails at runtime with NoSuchFieldException if the field is renamed, not at
        // compile time.
        Field f = AudioPlayer.class.getDeclaredField("pendingChunks");
        f.setAccessible(true);
        return (List<?>) f.get(player());
    }

    /** The audio file the player is being handed (deleted once it holds it). */
    private static byte[] newestAudio() throws Exception {
        File[] files = RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.startsWith("voice"));
        // Ties in modification time, which can share a timestamp, are broken by name, so the same
        // file is always picked as the last one.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
        return Files.readAllBytes(files[files.length - 1].toPath());
    }

    /** WAV of the stand-in server: 44 header bytes, 480 samples a character. */
    private static int wavSize(String text) {
        // For example, "goed morgen" has 11 characters, giving 44 + 11 × 480 = 5324 bytes.
        return 44 + text.length() * 480;
    }

    private byte[] lastAudio() {
        return heard.get(heard.size() - 1);
    }

    @Test
    public void speakPlaysTheServersAudioAndQueuesLaterParts() throws Exception {
        StringBuilder text = new StringBuilder();
        // 60 words of 5 characters make 300 characters, well over the 200 limit used below, so the
        // text has to be spoken in more than one part.
        for (int i = 0; i < 60; i++) text.append("hond ");
        MainActivity activity = showing(text.toString().trim());
        activity.findViewById(ViewIds.speakButton).performClick();
        ProgressBar progress = activity.findViewById(ViewIds.translateProgress);
        // The fetch finishes off the calling path, so the test waits for the progress bar to hide
        // before checking playback.
        waitFor(() -> progress.getVisibility() == View.GONE);
        List<String> parts = GroupSplitter.split(text.toString(), 200);
        assertEquals(2, parts.size());
        assertTrue(player().isPlaying());
        // While the first part plays, exactly one part is still waiting its turn.
        assertEquals(1, queue().size());
        byte[] first = lastAudio();
        // A WAV file starts with the ASCII bytes "RIFF".
        assertEquals("RIFF", new String(first, 0, 4, "US-ASCII"));
        assertEquals(wavSize(parts.get(0)), first.length);
        // Six seconds outlast the 5000 ms duration, so the first player completes and the queued
        // part goes to a new player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, queue().size());
        assertEquals(wavSize(parts.get(1)), lastAudio().length);
        // END is the state a shadow player reaches after release, so the first player was released
        // once it finished.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void rowPlayButtonSpeaksItsPhraseAndComesBack() throws Exception {
        MainActivity activity = showing("goed morgen");
        RecyclerView list = activity.findViewById(ViewIds.resultList);
        laidOut(list);
        View row = list.getChildAt(0);
        View play = row.findViewById(ViewIds.ACTION_BUTTON);
        View spinner = row.findViewById(ViewIds.PROGRESS_BAR);
        play.performClick();
        // While the phrase is being fetched, the row swaps its play button for the spinner.
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitFor(() -> play.getVisibility() == View.VISIBLE && player().isPlaying());
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(wavSize("goed morgen"), lastAudio().length);
    }

    @Test
    public void groupSplitterCutsAtWordEnds() {
        // "aaa bbb" is exactly 7 characters and still fits, so the limit is inclusive.
        assertEquals(Arrays.asList("aaa bbb", "ccc"), GroupSplitter.split("aaa bbb ccc", 7));
        // A single word longer than the limit is cut in the middle rather than kept whole.
        assertEquals(Arrays.asList("abcd", "ef"), GroupSplitter.split("abcdef", 4));
        // Whitespace-only text gives no parts at all.
        assertTrue(GroupSplitter.split(" \n ", 200).isEmpty());
    }

    /** Records what a callback hears. */
    private static class Recorder implements AudioFetcher.Callback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onItemStart() {
            events.add("item");
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        @Override
        public void onError(Exception e) {
            events.add("error");
        }
    }

    @Test
    public void aNewerFetchDropsTheLatePartsOfTheCancelledOne() throws Exception {
        // The activity is needed only as the context for the AudioFetcher.
        MainActivity activity = showing("");
        AudioFetcher fetcher = new AudioFetcher(activity);
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        fetcher.fetch("kat hond", "nl", first);
        // The pause lets the first fetch start and report onStart before the second fetch replaces
        // it.
        Thread.sleep(300);
        fetcher.fetch("ja", "nl", second);
        waitFor(() -> second.events.contains("complete"));
        // The replaced fetch reports no item, completion or error, so cancellation is silent to
        // its callback.
        assertEquals(Arrays.asList("start"), first.events);
        assertEquals(Arrays.asList("start", "item", "complete"), second.events);
        // The last file handed to a player is that of "ja": 44 + 2 × 480 = 1004 bytes.
        assertEquals(wavSize("ja"), lastAudio().length);
    }

    @Test
    public void emptyTextCompletesAtOnceWithoutARequest() {
        AudioFetcher fetcher = new AudioFetcher(showing(""));
        Recorder recorder = new Recorder();
        fetcher.fetch("   ", "nl", recorder);
        // This is checked right after fetch returns, without waiting, so completion is reported
        // before fetch returns and no onStart comes first.
        assertEquals(Arrays.asList("complete"), recorder.events);
    }
}
