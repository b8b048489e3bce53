// Stand-in for the ads SDK entry point (no network, no real ads).
package com.google.android.gms.ads;

public abstract class MobileAds {
    private static volatile RequestConfiguration requestConfiguration;

    /** Sets the request configuration for every later ad request. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
