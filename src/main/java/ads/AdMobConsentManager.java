/*
 * Holds one process-wide consent manager that runs the User Messaging Platform flow: refresh
 * consent info, load the consent form when one is available, show it while consent is required,
 * then map the outcome to a simple ConsentStatus. Each finishing path calls updateStatus, which
 * hands the mapped status to the status holder and persists its name in shared preferences, before
 * passing getStatus() to the optional callback. The saved name is read back at the start of each
 * requestConsentInfo call. consentInfo and consentForm are shared between methods and stay null
 * until requestConsentInfo and the form load have run.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.r_2;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdMobConsentManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile AdMobConsentManager instance;
    private final Context context;
    private ConsentInformation consentInfo;
    private ConsentForm consentForm;
    private final r_2 status = new r_2();

    public enum ConsentStatus {
        UNKNOWN, REQUIRED, NOT_REQUIRED, OBTAINED
    }

    public interface ConsentCallback {
        void onConsentStatus(ConsentStatus status);
    }

    private AdMobConsentManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the Activity
        // that created it.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static AdMobConsentManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdMobConsentManager.class) {
                if (instance == null) {
                    instance = new AdMobConsentManager(context);
                }
            }
        }
        return instance;
    }

    private ConsentRequestParameters buildRequest(String testDeviceId, int debugGeography) {
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        // Debug settings are added only with a test device ID; with null, debugGeography is
        // ignored and a plain request is built.
        if (testDeviceId != null) {
            builder.setConsentDebugSettings(new ConsentDebugSettings.Builder(context)
                .setDebugGeography(debugGeography)
                .addTestDeviceHashedId(testDeviceId)
                .build());
        }
        return builder.build();
    }

    /**
     * Checks run in order, so an unavailable form gives NOT_REQUIRED whatever the consent status;
     * with a form available, any status other than REQUIRED or OBTAINED maps to UNKNOWN.
     */
    private void updateStatus() {
        ConsentStatus s;
        if (consentInfo == null) {
            s = ConsentStatus.UNKNOWN;
        } else if (!consentInfo.isConsentFormAvailable()) {
            s = ConsentStatus.NOT_REQUIRED;
        } else if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            s = ConsentStatus.REQUIRED;
        } else if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            s = ConsentStatus.OBTAINED;
        } else {
            s = ConsentStatus.UNKNOWN;
        }
        status.i(s);
        saveStatus(s);
    }

    /**
     * Loads the form; on success, the form is shown while consent is still required, and otherwise
     * the status is mapped and reported at once.
     */
    private void loadConsentForm(Activity activity, ConsentCallback callback) {
        UserMessagingPlatform.loadConsentForm(
            context,
            form -> {
                this.consentForm = form;
                // The form is shown only if consent is still required, the status that
                // updateStatus maps to REQUIRED.
                if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                    showConsentForm(activity, callback);
                } else {
                    updateStatus();
                    if (callback != null) callback.onConsentStatus(getStatus());
                }
            },
            error -> {
                Log.e("AdMobConsentManager", "Error loading consent form: " + error.getMessage());
                updateStatus();
                if (callback != null) callback.onConsentStatus(getStatus());
            }
        );
    }

    /**
     * A missing key gives UNKNOWN, and a stored name that is not a ConsentStatus constant also
     * gives UNKNOWN instead of throwing.
     */
    private void loadSavedStatus() {
        SharedPreferences prefs = context.getSharedPreferences("admob_consent_prefs", Context.MODE_PRIVATE);
        String name = prefs.getString("consent_status", ConsentStatus.UNKNOWN.name());
        ConsentStatus s;
        try {
            s = ConsentStatus.valueOf(name);
        } catch (IllegalArgumentException e) {
            s = ConsentStatus.UNKNOWN;
        }
        status.i(s);
    }

    private void saveStatus(ConsentStatus status) {
        SharedPreferences prefs = context.getSharedPreferences("admob_consent_prefs", Context.MODE_PRIVATE);
        // apply() writes in the background, so the value may not yet be on disk when this returns.
        prefs.edit().putString("consent_status", status.name()).apply();
    }

    private void showConsentForm(Activity activity, ConsentCallback callback) {
        // With no form held, nothing is shown and the callback is not called.
        if (consentForm != null) {
            consentForm.show(
                activity,
                formError -> {
                    // The dismissal listener runs on success too, so the status is mapped and
                    // reported whether or not an error came back.
                    if (formError != null) {
                        Log.e("AdMobConsentManager", "Error showing consent form: " + formError.getMessage());
                    }
                    updateStatus();
                    if (callback != null) callback.onConsentStatus(getStatus());
                }
            );
        }
    }

    public void reset() {
        // Before requestConsentInfo has run, consentInfo is null and this does nothing.
        if (consentInfo != null) consentInfo.reset();
    }

    // 同步，直接回傳
    public ConsentStatus getStatus() {
        // A null value from the holder is reported as UNKNOWN, so callers never receive null.
        ConsentStatus s = (ConsentStatus) status.e();
        return s != null ? s : ConsentStatus.UNKNOWN;
    }

    public void requestConsentInfo(Activity activity, String testDeviceId, int debugGeography, ConsentCallback callback) {
        // Each call starts its own single-thread executor, shut down once its task ends. The saved
        // status is read and the request is built on it, but the consent info update is started on
        // the UI thread. Each completion path ends in updateStatus and then the callback, if one
        // was given.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            loadSavedStatus();
            ConsentRequestParameters request = buildRequest(testDeviceId, debugGeography);
            // consentInfo is assigned on the executor thread and then read in the UI-thread
            // callbacks below.
            consentInfo = UserMessagingPlatform.getConsentInformation(context);
            activity.runOnUiThread(() -> {
                consentInfo.requestConsentInfoUpdate(
                    activity,
                    request,
                    () -> {
                        Log.d("AdMobConsentManager", "Consent info updated successfully");
                        // The same form check that updateStatus maps to NOT_REQUIRED when false
                        // decides whether a form is loaded.
                        if (consentInfo.isConsentFormAvailable()) {
                            loadConsentForm(activity, callback);
                        } else {
                            updateStatus();
                            if (callback != null) callback.onConsentStatus(getStatus());
                        }
                    },
                    error -> {
                        Log.e("AdMobConsentManager", "Error updating consent info: " + error.getMessage());
                        updateStatus();
                        if (callback != null) callback.onConsentStatus(getStatus());
                    }
                );
            });
        });
        executor.shutdown();
    }
}
