/*
 * Robolectric tests that drive SettingsActivity and FullscreenActivity through real clicks, then
 * check two things: that the shared AppPreferences instance holds the chosen value, and that the
 * screen shows the matching label or size. The helper row finds a list row by the text of one of
 * its TextViews. subtitle and choose are built on row: choose clicks a settings card, which must
 * open a dialog, then clicks an option row inside that dialog. The fullscreen test reads the
 * rendered text size back in sp, so it can be compared with the stored size.
 */
package base.suvorov.com.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.AppPreferences;
import app.audio.ThemeKt;
import app.model.ThemeMode;

import base.suvorov.com.translator.ui.FullscreenActivity;
import base.suvorov.com.translator.ui.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import res.ViewIds;

public class SettingsTest extends AppTestBase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The settings row with the title, or the option row with the label. */
    private static View row(RecyclerView list, int textId, String text) {
        // Only children the RecyclerView has attached are searched, so a row outside the laid-out
        // area is reported as missing by the AssertionError below.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row without a view of this id gives null here, so rows of another type are skipped
            // instead of failing the cast or the comparison.
            TextView t = list.getChildAt(i).findViewById(textId);
            // The first exact, case-sensitive match wins, so two rows with the same text always
            // resolve to the upper one.
            if (t != null && t.getText().toString().equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static String subtitle(SettingsActivity activity, String title) {
        // The subtitle is read from the same row that matched the title, so both must live in one
        // item view.
        View row = row(activity.findViewById(ViewIds.settingsList), ViewIds.TITLE, title);
        return ((TextView) row.findViewById(ViewIds.SUBTITLE)).getText().toString();
    }

    private static void choose(SettingsActivity activity, String title, String option) {
        // The click goes to the CARD inside the row, not to the row itself, because the card is
        // the view that opens the option dialog.
        row(activity.findViewById(ViewIds.settingsList), ViewIds.TITLE, title)
                .findViewById(ViewIds.CARD).performClick();
        // getLatestDialog returns the most recently shown dialog, so this relies on the card click
        // showing its dialog at once; otherwise an older dialog, or null, would be searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        row(dialog.findViewById(ViewIds.options_recycler), ViewIds.option_text, option).performClick();
    }

    @Test
    public void settingsChangesAreStoredAndShownInTheirRows() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // This is the singleton the activity writes to, so its getters read back what the clicks
        // stored.
        AppPreferences prefs = AppPreferences.getInstance(app());
        RecyclerView list = activity.findViewById(ViewIds.settingsList);
        // The keyboard row is recycled for the Enter switch, which is on: neither setting changes.
        RecyclerView.ViewHolder keyboardRow = list.getChildViewHolder(row(list, ViewIds.TITLE, "Show keyboard"));
        list.getAdapter().onBindViewHolder(keyboardRow,
                list.getChildViewHolder(row(list, ViewIds.TITLE, "Translate by Enter")).getAdapterPosition());
        assertFalse(prefs.isShowKeyboard());
        assertTrue(prefs.isTranslateByEnter());
        // Rebinding every row restores the keyboard holder's own title; row() looks that title up
        // next and would not find it on a holder still bound to the Enter row.
        list.getAdapter().notifyDataSetChanged();

        row(list, ViewIds.TITLE, "Show keyboard")
                .findViewById(ViewIds.CARD).performClick();
        // One card click flips the keyboard setting from the false checked above to true.
        assertTrue(prefs.isShowKeyboard());

        choose(activity, "Text size", "Large");
        // The "Large" option is stored as the number 24, not as its label.
        assertEquals(24, prefs.getTextSize());
        assertEquals("Large", subtitle(activity, "Text size"));

        choose(activity, "Play speed", "Fast");
        // A delta of 0 demands exactly 1.5f for "Fast".
        assertEquals(1.5f, prefs.getPlaySpeed(), 0f);
        assertEquals("Fast", subtitle(activity, "Play speed"));

        choose(activity, "Theme", "Dark");
        assertEquals(ThemeMode.DARK, ThemeKt.loadTheme(app()));
        // Choosing Dark both stores the theme and applies it process-wide through
        // AppCompatDelegate at once.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void unlistedValuesGetTheDefaultLabels() {
        // The values are written before the activity is built, so the rows bind from them on their
        // first layout.
        AppPreferences prefs = AppPreferences.getInstance(app());
        prefs.setTextSize(18);
        prefs.setPlaySpeed(1.25f);
        // A raw "7" under the theme key matches no option, which exercises the fallback label
        // path.
        prefs.putString("app_theme", "7");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // 18 and 1.25f are not listed options either, so each row falls back to its default label:
        // Small, Normal and System.
        assertEquals("Small", subtitle(activity, "Text size"));
        assertEquals("Normal", subtitle(activity, "Play speed"));
        assertEquals("System", subtitle(activity, "Theme"));
        // Showing a fallback label must not overwrite the stored value.
        assertEquals(18, prefs.getTextSize());
    }

    private static FullscreenActivity fullscreen() {
        Intent intent = new Intent(app(), FullscreenActivity.class).putExtra("text", "Goed morgen");
        return Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
    }

    private static float sp(TextView view) {
        // getTextSize is in pixels, and dividing by scaledDensity converts it back to sp; a size
        // set as 46 sp therefore reads back as 46 on any density.
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void fullscreenStepsTheSizeWithin8To48AndTogglesItsButtons() {
        AppPreferences prefs = AppPreferences.getInstance(app());
        // Starting 2 below the top means the second increase must stop at 48, whatever the step
        // size is.
        prefs.setTextSizeFullScreen(46);
        FullscreenActivity activity = fullscreen();
        TextView text = activity.findViewById(ViewIds.fullscreenText);
        assertEquals("Goed morgen", text.getText().toString());
        assertEquals(46f, sp(text), 0.01f);
        View increase = activity.findViewById(ViewIds.increaseTextButton);
        increase.performClick();
        increase.performClick();
        assertEquals(48, prefs.getTextSizeFullScreen());
        assertEquals(48f, sp(text), 0.01f);

        prefs.setTextSizeFullScreen(10);
        // A new activity is built so the 10 set above is what it starts with.
        activity = fullscreen();
        View decrease = activity.findViewById(ViewIds.decreaseTextButton);
        decrease.performClick();
        decrease.performClick();
        // From 10, two decreases must end at the floor of 8, not below it.
        assertEquals(8, prefs.getTextSizeFullScreen());
        assertEquals(8f, sp(activity.findViewById(ViewIds.fullscreenText)), 0.01f);

        View close = activity.findViewById(ViewIds.closeButton);
        // A tap on the text hides the controls and a second tap brings them back, so the taps must
        // come in pairs.
        activity.findViewById(ViewIds.fullscreenText).performClick();
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(View.GONE, decrease.getVisibility());
        activity.findViewById(ViewIds.fullscreenText).performClick();
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The close button finishes the activity rather than only hiding the screen.
        assertTrue(activity.isFinishing());
    }
}
