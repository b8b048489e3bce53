// Stand-in for the ads SDK entry point (no network, no real ads).
package com.google.android.gms.ads;

import T0.t_2;

public abstract class MobileAds {
    private static volatile t_2 requestConfiguration;

    /** Sets the request configuration for every later ad request. */
    public static void a(t_2 configuration) {
        requestConfiguration = configuration;
    }
}
