/*
 * Drives the history screen through Robolectric against the shared history store, which setup
 * fills with three en to nl entries in the order dog, cat, house. Helpers open the screen in
 * history or saved mode through the isHistory extra, collect the titles of laid-out rows, find a
 * row by title and type into the search field at the top of the list. The tests then check sort
 * order and how it carries over to a reopened screen, search filtering and empty states,
 * multi-select deletion, clearing through a menu sheet and confirm dialog, opening an entry on the
 * main screen, and saved mode.
 */
package base.suvorov.com.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.AppPreferences;
import app.history.SearchHistoryStore;
import app.model.HistoryEntry;
import app.model.LangText;
import app.model.SearchOptions;

import base.suvorov.com.translator.ui.HistoryActivity;
import base.suvorov.com.translator.ui.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import res.ViewIds;

public class HistoryScreenTest extends AppTestBase {
    /**
     * The same singleton the screen uses; tests read it to confirm that UI actions reached
     * storage.
     */
    private SearchHistoryStore store;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static HistoryEntry entry(String source, String target) {
        // Every entry goes from en to nl; only the texts differ.
        return new HistoryEntry(0, new LangText(source, "en"), new LangText(target, "nl"));
    }

    @Before
    public void fillHistory() {
        store = SearchHistoryStore.getInstance(app());
        // Insertion order matters: the date sort shows dog, cat, house one way and the reverse the
        // other.
        store.addHistory(entry("dog", "hond"));
        store.addHistory(entry("cat", "kat"));
        store.addHistory(entry("house", "huis"));
    }

    private static HistoryActivity open(boolean isHistory) {
        Intent intent = new Intent(app(), HistoryActivity.class).putExtra("isHistory", isHistory);
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    private static RecyclerView list(HistoryActivity activity) {
        // Returned laid out, so its child views exist and can be read.
        return laidOut(activity.findViewById(ViewIds.historyList));
    }

    /** The source texts of the shown entry rows, in order. */
    private static List<String> rows(HistoryActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(ViewIds.HISTORY_TITLE);
            // The first child holds the search field and has no title view, so it is skipped.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static View row(HistoryActivity activity, String title) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(ViewIds.HISTORY_TITLE);
            if (t != null && t.getText().toString().equals(title)) return list.getChildAt(i);
        }
        // Only laid-out rows are searched; a missing title fails the test with its name.
        throw new AssertionError("no row " + title);
    }

    private static void search(HistoryActivity activity, String query) {
        // The search field is inside the list's first child. The hint check confirms the right
        // field before typing, and setting the text alone filters the list.
        EditText field = list(activity).getChildAt(0).findViewById(ViewIds.SEARCH_FIELD);
        assertEquals("Search history", field.getHint().toString());
        field.setText(query);
    }

    @Test
    public void historyListsEntriesInTheSavedSortOrder() {
        // A saved value of 0 gives the A to Z name order, so the rows come out alphabetical.
        AppPreferences.getInstance(app()).setLastSpinnerHistory(0);
        HistoryActivity activity = open(true);
        assertEquals("History", ((TextView) activity.findViewById(ViewIds.titleText)).getText().toString());
        assertEquals(Arrays.asList("cat", "dog", "house"), rows(activity));
    }

    @Test
    public void searchNarrowsTheListAndShowsTheSearchEmptyState() {
        HistoryActivity activity = open(true);
        // "ho" keeps dog because its target "hond" matches, and house by its source, so target
        // texts are searched too.
        search(activity, "ho");
        assertEquals(Arrays.asList("dog", "house"), rows(activity));
        search(activity, "zzz");
        assertEquals(Arrays.asList(), rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.emptyView).getVisibility());
        assertEquals("Nothing found", ((TextView) activity.findViewById(ViewIds.emptyTitle)).getText().toString());
    }

    @Test
    public void sortButtonsCycleDirectionAndTheOrderIsKept() {
        HistoryActivity activity = open(true);
        // With no saved order the rows are dog, cat, house. Name clicks go A to Z and then Z to A,
        // and a freshly opened screen shows Z to A as well, so the choice outlives the activity.
        assertEquals(Arrays.asList("dog", "cat", "house"), rows(activity));
        activity.findViewById(ViewIds.sortNameButton).performClick();
        assertEquals(Arrays.asList("cat", "dog", "house"), rows(activity));
        activity.findViewById(ViewIds.sortNameButton).performClick();
        assertEquals(Arrays.asList("house", "dog", "cat"), rows(activity));
        assertEquals(Arrays.asList("house", "dog", "cat"), rows(open(true)));
        activity.findViewById(ViewIds.sortDateButton).performClick();
        assertEquals(Arrays.asList("dog", "cat", "house"), rows(activity));
        activity.findViewById(ViewIds.sortDateButton).performClick();
        assertEquals(Arrays.asList("house", "cat", "dog"), rows(activity));
    }

    @Test
    public void longPressSelectsAndTheActionDeletesTheSelectedRows() {
        HistoryActivity activity = open(true);
        TextView count = activity.findViewById(ViewIds.selectionCountText);
        // A long press starts selection mode. After that a plain click adds a row to the selection
        // instead of opening it.
        row(activity, "dog").performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.selectionHeader).getVisibility());
        assertEquals("1 selected", count.getText().toString());
        row(activity, "house").performClick();
        assertEquals("2 selected", count.getText().toString());
        // The action card deletes both selected rows from the store itself, not only from the
        // list.
        activity.findViewById(ViewIds.selectionActionCard).performClick();
        assertEquals(Arrays.asList("cat"), rows(activity));
        List<HistoryEntry> left = store.search(SearchOptions.DateDown, "", true);
        assertEquals(1, left.size());
        assertEquals("cat", left.get(0).getSource().getText());
    }

    @Test
    public void clearAllGoesThroughTheMenuAndAConfirmDialog() {
        HistoryActivity activity = open(true);
        activity.findViewById(ViewIds.menuButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(ViewIds.actionCard).performClick();
        // The confirm dialog appears only after the sheet's action, so the looper is idled 300 ms
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clear history?", ((TextView) confirm.findViewById(ViewIds.dialogTitle)).getText().toString());
        confirm.findViewById(ViewIds.dialogConfirmButton).performClick();
        assertTrue(store.search(SearchOptions.DateDown, "", true).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.emptyView).getVisibility());
        assertEquals("No history yet", ((TextView) activity.findViewById(ViewIds.emptyTitle)).getText().toString());
        ShadowAlertDialog.reset();
        // With the list already empty, the action shows no dialog.
        activity.onAction();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tappingAnEntryOpensTheMainScreenWithItsTexts() {
        HistoryActivity activity = open(true);
        row(activity, "cat").performClick();
        // The tap passes the source text, the source language under "taal" and the target text,
        // then finishes this screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cat", started.getStringExtra("text1"));
        assertEquals("en", started.getStringExtra("taal"));
        assertEquals("kat", started.getStringExtra("text2"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedModeListsAndClearsFavourites() {
        // Saved mode lists only favourites. Deleting the favourite leaves all three history
        // entries, so the two lists are independent.
        store.addFavorite(entry("milk", "melk"));
        HistoryActivity activity = open(false);
        assertEquals("Saved", ((TextView) activity.findViewById(ViewIds.titleText)).getText().toString());
        assertEquals(Arrays.asList("milk"), rows(activity));
        row(activity, "milk").performLongClick();
        activity.findViewById(ViewIds.selectionActionCard).performClick();
        assertTrue(store.search(SearchOptions.DateDown, "", false).isEmpty());
        assertEquals(3, store.search(SearchOptions.DateDown, "", true).size());
    }
}
