/*
 * Checks the prompts and ads on the main screen: the rating prompt, the promo banner schedule, the
 * banner ad and the interstitial cadence. Counters and timestamps are seeded straight into the
 * named shared preferences, the activity is started, and the stored values are read back. The
 * offline question is marked as answered before each test so its dialog never hides the prompt
 * under test. Helpers start the screen with the main looper idled, read the latest alert's title,
 * and click a dialog button after clearing the shadow record so any dialog that follows counts as
 * new.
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
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.AppPreferences;

import base.suvorov.com.translator.ui.MainActivity;
import base.suvorov.com.translator.ui.WolaBannerActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import prefs.PrefsUtil;
import res.ViewIds;

public class PromptsAndAdsTest extends AppTestBase {
    /**
     * One day in milliseconds, used to back-date the first launch.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void offlineQuestionAnswered() {
        AppPreferences.getInstance(app()).setQuestionShowed(true);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // null means no alert dialog has been shown since the last reset.
        return dialog == null ? null : ((TextView) dialog.findViewById(ViewIds.dialogTitle)).getText().toString();
    }

    private static void click(int id) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cleared before the click, so a dialog opened by the click becomes the latest one.
        ShadowAlertDialog.reset();
        dialog.findViewById(id).performClick();
    }

    @Test
    public void ratingPromptComesOnceTheThresholdsPassAndDecliningStopsIt() throws Exception {
        SharedPreferences rating = app().getSharedPreferences("app_rating_prefs", Context.MODE_PRIVATE);
        // First launch three days back, one launch and four translations: starting alone shows no
        // prompt.
        rating.edit().putLong("first_launch_time", System.currentTimeMillis() - 3 * DAY)
                .putInt("launch_count", 1).putInt("translation_count", 4).apply();
        MainActivity activity = start();
        assertNull(dialogTitle());
        ((EditText) activity.findViewById(ViewIds.inputText)).setText("dog");
        activity.findViewById(ViewIds.translateButton).performClick();
        RecyclerView list = activity.findViewById(ViewIds.resultList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // One more translation raises the count to 5, and the next start shows the prompt.
        assertEquals(5, rating.getInt("translation_count", 0));

        start();
        assertEquals("Do you like the app?", dialogTitle());
        click(ViewIds.dialogCancelButton);
        assertTrue(rating.getBoolean("user_declined", false));
        // last_prompt_time is zeroed so no waiting period applies; the prompt still stays away
        // because the user declined.
        rating.edit().putLong("last_prompt_time", 0L).apply();
        start();
        assertNull(dialogTitle());
    }

    @Test
    public void ratingTheAppOpensTheStoreAndStopsThePrompt() {
        SharedPreferences rating = app().getSharedPreferences("app_rating_prefs", Context.MODE_PRIVATE);
        rating.edit().putLong("first_launch_time", System.currentTimeMillis() - 3 * DAY)
                .putInt("launch_count", 5).putInt("translation_count", 5).apply();
        // With every counter at 5 the prompt shows at once. Yes leads to a second dialog, whose
        // confirm sets has_rated and opens this package's store page.
        MainActivity activity = start();
        click(ViewIds.dialogConfirmButton);
        assertEquals("Rate the app", dialogTitle());
        click(ViewIds.dialogConfirmButton);
        assertTrue(rating.getBoolean("has_rated", false));
        assertEquals("market://details?id=" + app().getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        start();
        assertNull(dialogTitle());
    }

    @Test
    public void promoBannerScheduleInstallAndLimits() {
        SharedPreferences banner = PrefsUtil.getPrefs(app());
        long now = System.currentTimeMillis() / 1000;
        start();
        // Times here are in seconds. The first start books the banner a week ahead and opens
        // nothing; a delta of 5 allows for the clock moving during the test.
        assertEquals(now + 7 * 24 * 3600, banner.getLong("interval_wola", 0), 5d);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A due time one second in the past makes the next start open the banner activity.
        banner.edit().putLong("interval_wola", now - 1).apply();
        MainActivity activity = start();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WolaBannerActivity.class.getName(), opened.getComponent().getClassName());

        Robolectric.buildActivity(WolaBannerActivity.class).setup();
        // Each show raises showed_count. After the first show the next slot is again a week away,
        // and after the second it is 30 days away.
        assertEquals(1, banner.getInt("showed_count", 0));
        assertEquals(now + 7 * 24 * 3600, banner.getLong("interval_wola", 0), 5d);
        WolaBannerActivity second = Robolectric.buildActivity(WolaBannerActivity.class).setup().get();
        assertEquals(2, banner.getInt("showed_count", 0));
        assertEquals(now + 30 * 24 * 3600, banner.getLong("interval_wola", 0), 5d);

        // Install records downloaded_wola = 1, opens the store link and finishes the banner. From
        // then on a due time no longer opens it.
        second.findViewById(ViewIds.install_button).performClick();
        assertEquals(1, banner.getInt("downloaded_wola", 0));
        assertEquals("market://details?id=io.wola.app", shadowOf(second).getNextStartedActivity().getDataString());
        assertTrue(second.isFinishing());
        banner.edit().putLong("interval_wola", now - 1).apply();
        assertNull(shadowOf(start()).getNextStartedActivity());

        // With no install recorded, a show count of 4 also keeps the banner closed.
        banner.edit().putInt("downloaded_wola", 0).putInt("showed_count", 4).apply();
        assertNull(shadowOf(start()).getNextStartedActivity());
    }

    private static int interstitialsShown() {
        int shown = 0;
        // Counts non-alert dialogs whose content starts with a text reading "Interstitial ad".
        // getShownDialogs still lists dismissed dialogs, so the count adds up over the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!(dialog instanceof AlertDialog) && dialog.findViewById(android.R.id.content) != null
                    && ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof TextView
                    && ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0))
                    .getText().toString().startsWith("Interstitial ad")) shown++;
        }
        return shown;
    }

    @Test
    public void bannerFillsTheContainerAndAnInterstitialComesOnThe26thThenEvery25thAction() throws Exception {
        MainActivity activity = start();
        ViewGroup container = activity.findViewById(ViewIds.adContainer);
        // The banner puts exactly one view in the container, a text starting with "Ad".
        assertEquals(1, container.getChildCount());
        assertTrue(((TextView) container.getChildAt(0)).getText().toString().startsWith("Ad"));
        SharedPreferences consent = app().getSharedPreferences("admob_consent_prefs", Context.MODE_PRIVATE);
        // Waits until the consent result is saved, and checks that it matches the consent SDK's
        // NOT_REQUIRED status.
        waitFor(() -> "NOT_REQUIRED".equals(consent.getString("consent_status", null)));
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED,
                UserMessagingPlatform.getConsentInformation(app()).getConsentStatus());

        ((EditText) activity.findViewById(ViewIds.inputText)).setText("dog");
        // The first 25 clicks show no interstitial and the 26th shows one.
        for (int i = 1; i <= 25; i++) activity.findViewById(ViewIds.translateButton).performClick();
        assertEquals(0, interstitialsShown());
        activity.findViewById(ViewIds.translateButton).performClick();
        assertEquals(1, interstitialsShown());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // After dismissing it, clicks 27 to 50 show none and click 51 shows the second, 25 actions
        // after the first.
        for (int i = 27; i <= 50; i++) activity.findViewById(ViewIds.translateButton).performClick();
        assertEquals(1, interstitialsShown());
        activity.findViewById(ViewIds.translateButton).performClick();
        assertEquals(2, interstitialsShown());
    }
}
