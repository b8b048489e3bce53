// Stand-in for the ads SDK's full-screen content callback.
package com.google.android.gms.ads;

/**
 * The ads SDK's callback also reports the ad showing, impressions and clicks; this stub has only
 * two events.
 */
public abstract class FullScreenContentCallback {
    /** The full-screen ad was dismissed. */
    public void onAdDismissedFullScreenContent() {
    }

    /** The full-screen ad failed to show. */
    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
