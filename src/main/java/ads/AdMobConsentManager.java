package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.r_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import r2.a_2;
import r2.b_2;
import r2.c_2;
import r2.d_2;
import r2.f_2;

public class AdMobConsentManager {
    /**
     * Volatile so that the double-checked lazy init in getInstance publishes a fully built
     * instance.
     */
    private static volatile AdMobConsentManager instance;
    private final Context context;
    private c_2 consentInfo;
    private b_2 consentForm;
    private final r_2 status = new r_2();

    public enum ConsentStatus {
        UNKNOWN, REQUIRED, NOT_REQUIRED, OBTAINED
    }

    public interface ConsentCallback {
        void onConsentStatus(ConsentStatus status);
    }

    private AdMobConsentManager(Context context) {
        // Keeps the application context, so the singleton never holds an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed by later callers are ignored.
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

    private d_2 buildRequest(String testDeviceId, int debugGeography) {
        d_2.a_2 builder = new d_2.a_2();
        if (testDeviceId != null) {
            builder.b(new a_2.a_3(context)
                .c(debugGeography)
                .a(testDeviceId)
                .b());
        }
        return builder.a();
    }

    /**
     * Derives the status from the latest consent info, then both publishes it and persists it.
     * Before any consent info exists, the result is UNKNOWN.
     */
    private void updateStatus() {
        ConsentStatus s;
        if (consentInfo == null) {
            s = ConsentStatus.UNKNOWN;
        } else if (!consentInfo.a()) {
            s = ConsentStatus.NOT_REQUIRED;
        } else if (consentInfo.d() == 2) {
            s = ConsentStatus.REQUIRED;
        } else if (consentInfo.d() == 3) {
            s = ConsentStatus.OBTAINED;
        } else {
            s = ConsentStatus.UNKNOWN;
        }
        status.i(s);
        saveStatus(s);
    }

    private void loadConsentForm(Activity activity, ConsentCallback callback) {
        f_2.b(
            context,
            form -> {
                this.consentForm = form;
                // The form is shown only if consent info still reports code 2, the same code that
                // updateStatus maps to REQUIRED.
                if (consentInfo.d() == 2) {
                    showConsentForm(activity, callback);
                } else {
                    updateStatus();
                    if (callback != null) callback.onConsentStatus(getStatus());
                }
            },
            error -> {
                Log.e("AdMobConsentManager", "Error loading consent form: " + error.a());
                updateStatus();
                if (callback != null) callback.onConsentStatus(getStatus());
            }
        );
    }

    /**
     * A missing or an unrecognised stored name both fall back to UNKNOWN instead of throwing.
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
        // apply() updates the preferences in memory at once and writes to disk in the background.
        prefs.edit().putString("consent_status", status.name()).apply();
    }

    private void showConsentForm(Activity activity, ConsentCallback callback) {
        // Without a loaded form nothing happens, and the callback is not invoked.
        if (consentForm != null) {
            consentForm.a(
                activity,
                formError -> {
                    if (formError != null) {
                        Log.e("AdMobConsentManager", "Error showing consent form: " + formError.a());
                    }
                    updateStatus();
                    if (callback != null) callback.onConsentStatus(getStatus());
                }
            );
        }
    }

    public void reset() {
        // Does nothing until requestConsentInfo has set the consent info.
        if (consentInfo != null) consentInfo.b();
    }

    // 同步，直接回傳
    public ConsentStatus getStatus() {
        // Falls back to UNKNOWN while the status holder is still empty.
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
            d_2 request = buildRequest(testDeviceId, debugGeography);
            consentInfo = f_2.a(context);
            activity.runOnUiThread(() -> {
                consentInfo.c(
                    activity,
                    request,
                    () -> {
                        Log.d("AdMobConsentManager", "Consent info updated successfully");
                        // The same a() check that updateStatus maps to NOT_REQUIRED when false
                        // decides whether a form is loaded.
                        if (consentInfo.a()) {
                            loadConsentForm(activity, callback);
                        } else {
                            updateStatus();
                            if (callback != null) callback.onConsentStatus(getStatus());
                        }
                    },
                    error -> {
                        Log.e("AdMobConsentManager", "Error updating consent info: " + error.a());
                        updateStatus();
                        if (callback != null) callback.onConsentStatus(getStatus());
                    }
                );
            });
        });
        executor.shutdown();
    }
}
