/*
 * Exercises the main translation screen and the pipeline behind it: type, press translate, then
 * wait on the result list until a row arrives after the click has returned. TextSplitter is
 * checked directly. TranslationRunner is checked through a listener that records events in order,
 * covering the offline fallback and cancellation by a newer request. The remaining tests show how
 * saved preferences and incoming extras shape the screen at start: language direction, the
 * one-time offline question, clipboard paste and the keyboard. Direction and the offline answer
 * outlive a single activity instance.
 */
package base.suvorov.com.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.AppPreferences;
import app.audio.TranslationRunner;
import app.history.SearchHistoryStore;
import app.model.HistoryEntry;
import app.model.SearchOptions;

import base.suvorov.com.translator.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import res.ViewIds;
import translation.LocalDictionary;
import translation.TextSplitter;

public class MainScreenTest extends AppTestBase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String resultText(MainActivity activity, int row) {
        RecyclerView list = activity.findViewById(ViewIds.resultList);
        // Lays the list out first so the row at that index exists as a child.
        laidOut(list);
        return ((TextView) list.getChildAt(row).findViewById(ViewIds.DOWNLOAD_TITLE)).getText().toString();
    }

    private static MainActivity translate(String text) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.inputText)).setText(text);
        activity.findViewById(ViewIds.translateButton).performClick();
        RecyclerView list = activity.findViewById(ViewIds.resultList);
        // The click returns before the translation is ready, so the test waits until the adapter
        // holds an item.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void translateShowsTheServersTranslationAndAddsItToHistory() throws Exception {
        MainActivity activity = translate("Good morning, friend");
        assertEquals("Goed morgen, vriend", resultText(activity, 0));
        // The stored entry keeps both texts with their language codes, en as source and nl as
        // target, which is the screen's default direction.
        List<HistoryEntry> history = SearchHistoryStore.getInstance(app()).search(SearchOptions.DateUp, "", true);
        assertEquals(1, history.size());
        assertEquals("Good morning, friend", history.get(0).getSource().getText());
        assertEquals("en", history.get(0).getSource().getLanguage());
        assertEquals("Goed morgen, vriend", history.get(0).getTarget().getText());
        assertEquals("nl", history.get(0).getTarget().getLanguage());
    }

    @Test
    public void textSplitterCutsAtSentenceThenWordEndsThenHard() {
        // With a limit of 10, "One." is cut at the sentence end. "Two three" is 9 characters, and
        // adding " four" would make 14, so the cut falls at the word break. A 10-letter word with
        // limit 4 has no break and is cut hard into 4, 4 and 2. Outer spaces are trimmed, and
        // blank text gives no pieces.
        assertEquals(Arrays.asList("One.", "Two three", "four"), TextSplitter.split("One. Two three four", 10));
        assertEquals(Arrays.asList("abcd", "efgh", "ij"), TextSplitter.split("abcdefghij", 4));
        assertEquals(Arrays.asList("short"), TextSplitter.split("  short ", 10));
        assertTrue(TextSplitter.split("   ", 10).isEmpty());
    }

    /** Records what a listener hears. */
    private static class Recorder implements TranslationRunner.TranslationListener {
        /**
         * Events are kept in arrival order as strings, so a whole sequence can be compared in one
         * assert. Errors carry the exception message.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onResult(String translation) {
            events.add("result:" + translation);
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        @Override
        public void onError(Exception error) {
            events.add("error:" + error.getMessage());
        }
    }

    private static List<String> run(String text, boolean useOffline) throws InterruptedException {
        Recorder recorder = new Recorder();
        new TranslationRunner().translate(text, "nl", "en", useOffline, recorder);
        // Waits until something follows start: a result, a completion or an error.
        waitFor(() -> recorder.events.size() > 1);
        return recorder.events;
    }

    @Test
    public void onDeviceTranslatorOnlyAnswersWhenOfflineIsOnAndTheServerGaveNothing() throws Exception {
        // "Goed hond" comes back as "Good dog", so the run goes from Dutch to English.
        assertEquals(Arrays.asList("start", "result:Good dog", "complete"), run("Goed hond", true));
        // Port 1 on the loopback address makes the server call fail. With offline off, the run
        // then only starts and completes, with no result.
        LocalDictionary.setServerUrl("http://127.0.0.1:1");
        assertEquals(Arrays.asList("start", "complete"), run("Goed hond", false));
        assertEquals(Arrays.asList("start", "result:Good dog", "complete"), run("Goed hond", true));
        // An unknown word with offline on ends in the "Empty translation result" error, and no
        // complete event follows.
        assertEquals(Arrays.asList("start", "error:Empty translation result"), run("onbekend", true));
    }

    @Test
    public void aNewerRequestDropsTheLateResultsOfTheCancelledOne() throws Exception {
        TranslationRunner runner = new TranslationRunner();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        runner.translate("kat", "nl", "en", false, first);
        // The first request gets 300 ms to start before the second replaces it. The first listener
        // must end with start alone, so its late result is dropped.
        Thread.sleep(300);
        runner.translate("hond", "nl", "en", false, second);
        waitFor(() -> second.events.contains("complete"));
        assertEquals(Arrays.asList("start"), first.events);
        assertEquals(Arrays.asList("start", "result:dog", "complete"), second.events);
    }

    @Test
    public void swapIsKeptAcrossRestarts() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("EN", text(activity, ViewIds.sourceLanguage));
        assertEquals("NL", text(activity, ViewIds.targetLanguage));
        activity.findViewById(ViewIds.swapButton).performClick();
        assertEquals("NL", text(activity, ViewIds.sourceLanguage));
        assertEquals("EN", text(activity, ViewIds.targetLanguage));
        // The activity is fully torn down before a fresh one is built, so the swapped NL to EN
        // direction must have been saved, not just held in the old instance.
        controller.pause().stop().destroy();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("NL", text(restarted, ViewIds.sourceLanguage));
        assertEquals("EN", text(restarted, ViewIds.targetLanguage));
    }

    @Test
    public void extrasFromHistoryFillInputDirectionAndResult() {
        // These are the extras the history screen sends. text1 fills the input, taal "nl" makes NL
        // the source and EN the target, and text2 appears as the first result.
        Intent intent = new Intent(app(), MainActivity.class)
                .putExtra("text1", "huis").putExtra("taal", "nl").putExtra("text2", "house");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("huis", text(activity, ViewIds.inputText));
        assertEquals("NL", text(activity, ViewIds.sourceLanguage));
        assertEquals("EN", text(activity, ViewIds.targetLanguage));
        assertEquals("house", resultText(activity, 0));
    }

    @Test
    public void favouriteButtonSavesAndUnsavesTheTranslation() throws Exception {
        MainActivity activity = translate("red cat");
        SearchHistoryStore store = SearchHistoryStore.getInstance(app());
        TextView favorite = activity.findViewById(ViewIds.favoriteButton);
        assertEquals("Save", favorite.getText().toString());
        favorite.performClick();
        // A favourite is identified by both texts, the input and its translation "rood kat". The
        // label switches between Save and Saved with the stored state.
        assertTrue(store.isFavoritePair("red cat", "rood kat"));
        assertEquals("Saved", favorite.getText().toString());
        favorite.performClick();
        assertFalse(store.isFavoritePair("red cat", "rood kat"));
        assertEquals("Save", favorite.getText().toString());
    }

    @Test
    public void offlineQuestionIsAskedOnceAndYesTurnsOfflineOn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(ViewIds.dialogConfirmButton).performClick();
        // The answer is written only after the looper runs. Both the downloaded flag and the asked
        // flag must then be set, and a second start shows no dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AppPreferences prefs = AppPreferences.getInstance(app());
        assertTrue(prefs.isOfflineFileDownloaded());
        assertTrue(prefs.isQuestionShowed());
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void inputSettingsPasteFromClipboardShowKeyboardAndTranslateByEnter() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(app());
        // Both options are set before the activity starts, since they are read at start.
        prefs.putBoolean("pasteFromClipboard", true);
        prefs.putBoolean("showKeyboard", true);
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("t", "big dog"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = activity.findViewById(ViewIds.inputText);
        assertEquals("big dog", input.getText().toString());
        assertTrue(shadowOf((InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // IME_ACTION_DONE on the field starts a translation just like the button does.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView list = activity.findViewById(ViewIds.resultList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("groot hond", resultText(activity, 0));
    }
}
