// Stand-in for the ads SDK's mediation adapter; only its class is used, as the key of extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
