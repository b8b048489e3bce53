// Stand-in for the ads SDK's banner listener.
package com.google.android.gms.ads;

/**
 * The ads SDK's AdListener also has opened, closed, clicked and impression callbacks; this stub
 * has only the two load callbacks.
 */
public abstract class AdListener {
    /** The banner failed to load. */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** The banner loaded. */
    public void onAdLoaded() {
    }
}
