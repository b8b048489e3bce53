// Stand-in for the consent SDK's consent information: no consent is required here, and an update
// succeeds on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    /** Consent status codes. */
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    private int status = ConsentStatus.UNKNOWN;

    /** Whether a consent form is available (never, as no consent is required). */
    public boolean isConsentFormAvailable() {
        // Fixed false, unlike the SDK.
        return false;
    }

    /** One of the ConsentStatus codes. */
    public int getConsentStatus() {
        return status;
    }

    /** Resets the consent state. */
    public void reset() {
        status = ConsentStatus.UNKNOWN;
    }

    /** Requests an update of the consent information. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // Ignores the parameters and always succeeds with NOT_REQUIRED; the SDK queries its server
        // and can fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            status = ConsentStatus.NOT_REQUIRED;
            success.onConsentInfoUpdateSuccess();
        });
    }
}
