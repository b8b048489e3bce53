// Stand-in for the consent SDK's entry point.
package com.google.android.ump;

import android.content.Context;

public abstract class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static ConsentInformation information;

    /** The consent information of the app. */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) information = new ConsentInformation();
        return information;
    }

    /** Loads the consent form. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener loaded,
            OnConsentFormLoadFailureListener failure) {
        // Always succeeds at once; the SDK loads from its server and can fail.
        loaded.onConsentFormLoadSuccess(new ConsentForm());
    }
}
