// Stand-in for the consent SDK's consent form.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    /** Shows the form; with no consent to ask for, it is dismissed at once. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        // Unlike the SDK, nothing is shown first.
        listener.onConsentFormDismissed(null);
    }
}
