/*
 * Manages one AdMob banner in an optional container view and one preloaded interstitial for an
 * Activity, reporting load results through four callbacks. The constructor applies test-device
 * settings in test mode, starts a consent-info request whose callback only logs, and then starts
 * loading at once: the banner when a container exists, otherwise the interstitial. A successful
 * banner load chains an interstitial load, and every dismissed or failed-to-show interstitial
 * triggers the next load, so interstitialAd and interstitialLoaded together tell whether one is
 * ready. Callers forward onPause, onResume and onDestroy from the Activity and call
 * showInterstitial to display a ready ad.
 */
package ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Collections;

import res.StringIds;

public class AdController {
    private final Activity activity;
    private final ViewGroup container;
    private final boolean testMode;
    /**
     * Created lazily by the first loadBanner call and added to the container once; onDestroy
     * destroys it and sets it back to null.
     */
    private AdView bannerView = null;
    /**
     * Set only by a successful interstitial load and cleared on dismissal, show failure, a show
     * exception or onDestroy.
     */
    private InterstitialAd interstitialAd = null;
    private AdMobConsentManager consentManager;
    // 廣告狀態回呼
    private final Runnable onBannerLoaded;
    private final Runnable onBannerFailed;
    private final Runnable onInterstitialLoaded;
    private final Runnable onInterstitialFailed;
    /**
     * Kept in step with interstitialAd; it is checked to decide whether to start a new
     * interstitial load.
     */
    private boolean interstitialLoaded = false;

    public AdController(Activity activity, ViewGroup container, boolean testMode,
                        Runnable onBannerLoaded, Runnable onBannerFailed,
                        Runnable onInterstitialLoaded, Runnable onInterstitialFailed) {
        this.activity = activity;
        this.container = container;
        this.testMode = testMode;
        // Null callbacks are replaced with no-op lambdas, so later code can call run() without
        // null checks.
        this.onBannerLoaded = onBannerLoaded != null ? onBannerLoaded : () -> {};
        this.onBannerFailed = onBannerFailed != null ? onBannerFailed : () -> {};
        this.onInterstitialLoaded = onInterstitialLoaded != null ? onInterstitialLoaded : () -> {};
        this.onInterstitialFailed = onInterstitialFailed != null ? onInterstitialFailed : () -> {};
        // The test device list is set globally through MobileAds before any request is built here,
        // so it applies to the first banner or interstitial load.
        if (testMode) {
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Collections.singletonList("TEST_DEVICE_ID_PLACEHOLDER"))
                .build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        }
        // Ad loading does not wait for the consent result; the consent callback only logs the
        // status.
        initConsent();
        // With a container, the interstitial is loaded later, after the banner succeeds.
        if (container != null) loadBanner(); else loadAds();
    }

    // 確保AdMob廣告會跟著主題變化深色/淺色
    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle extras = new Bundle();
        // Both extras keys get the same value; for example, a night-mode configuration puts "dark"
        // under "theme" and "color_scheme".
        if (isDarkTheme()) {
            extras.putString("theme", "dark");
            extras.putString("color_scheme", "dark");
        } else {
            extras.putString("theme", "light");
            extras.putString("color_scheme", "light");
        }
        // The bundle is attached as network extras for the AdMob adapter, so it travels with every
        // request this method builds.
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return builder.build();
    }

    private String getBannerAdUnitId() {
        // Test mode uses the fixed literal ID; otherwise the ID comes from the banner_ad_unit_id
        // string resource.
        return testMode ? "ca-app-pub-3940256099942544/6300978111" : activity.getString(StringIds.banner_ad_unit_id);
    }

    private String getInterstitialAdUnitId() {
        return testMode ? "ca-app-pub-3940256099942544/1033173712" : activity.getString(StringIds.interstitial_ad_unit_id);
    }

    private void initConsent() {
        consentManager = AdMobConsentManager.getInstance(activity);
        // No test device ID is passed, so no debug geography is applied. The status that arrives
        // is kept, so obtained consent is not asked for again.
        consentManager.requestConsentInfo(activity, null, 0, consentStatus -> {
            Log.d("AdMob", "Consent status: " + consentStatus);
        });
    }

    private boolean isDarkTheme() {
        // Only the night bits of uiMode are kept; UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
        // both count as light.
        int nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }

    private void loadBanner() {
        // Failure is reported through onBannerFailed, so a missing container looks the same to
        // callers as a failed load.
        if (container == null) {
            Log.d("AdMob", "No ad container provided, skipping banner load");
            onBannerFailed.run();
            return;
        }
        try {
            // Only the first call builds the view, sets its size, unit ID and listener, and adds
            // it to the container; later calls reuse it and just send a new request.
            if (bannerView == null) {
                Log.d("AdMob", "Creating new AdView");
                bannerView = new AdView(activity);
                bannerView.setAdSize(AdSize.BANNER);
                bannerView.setAdUnitId(getBannerAdUnitId());
                bannerView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // Hiding the view on failure lets onResume see it as not visible and try
                        // loadBanner again.
                        AdController.this.bannerView.setVisibility(View.GONE);
                        Log.e("AdMob", "Failed to load banner ad: " + error.getMessage());
                        onBannerFailed.run();
                    }
                    @Override
                    public void onAdLoaded() {
                        AdController.this.bannerView.setVisibility(View.VISIBLE);
                        Log.d("AdMob", "Banner ad loaded successfully");
                        onBannerLoaded.run();
                        // The interstitial load is chained here so that, with a container, it
                        // starts only after the banner has loaded.
                        if (!interstitialLoaded) loadInterstitial();
                    }
                });
                container.addView(bannerView);
            } else {
                Log.d("AdMob", "AdView already exists, setting visible");
                bannerView.setVisibility(View.VISIBLE);
            }
            Log.d("AdMob", "Loading ad request for banner with theme: " + (isDarkTheme() ? "dark" : "light"));
            AdRequest adRequest = buildAdRequest();
            bannerView.loadAd(adRequest);
        } catch (Exception e) {
            Log.e("AdMob", "Error loading banner ad: " + e.getMessage());
            onBannerFailed.run();
        }
    }

    public boolean isInterstitialLoaded() {
        return interstitialLoaded;
    }

    public void loadInterstitial() {
        // An ad already held is kept; the check looks only at interstitialAd, not at whether a
        // load is in progress.
        if (interstitialAd != null) {
            Log.d("AdMob", "Interstitial ad already loaded, skipping");
            return;
        }
        try {
            Log.d("AdMob", "Loading interstitial ad with theme: " + (isDarkTheme() ? "dark" : "light"));
            AdRequest adRequest = buildAdRequest();
            // Loading is asynchronous; one of the two callback methods below later updates
            // interstitialAd, interstitialLoaded and the outside callbacks.
            InterstitialAd.load(activity, getInterstitialAdUnitId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    Log.e("AdMob", "Failed to load interstitial ad: " + error.getMessage());
                    interstitialAd = null;
                    interstitialLoaded = false;
                    onInterstitialFailed.run();
                }
                @Override
                public void onAdLoaded(InterstitialAd loaded) {
                    handleLoaded(loaded);
                }
                // Stores the ad, marks it ready, notifies the caller, then attaches the
                // full-screen callback that clears the state and starts the next load.
                public void handleLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialLoaded = true;
                    Log.d("AdMob", "Interstitial ad loaded successfully");
                    onInterstitialLoaded.run();
                    // 插頁廣告被關閉或顯示失敗時，都再次載入下一則
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("AdMob", "Interstitial ad dismissed");
                            interstitialAd = null;
                            interstitialLoaded = false;
                            // 插頁廣告關閉後，自動預載下一則
                            loadInterstitial();
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.e("AdMob", "Interstitial ad failed to show: " + adError.getMessage());
                            interstitialAd = null;
                            interstitialLoaded = false;
                            // 即使沒顯示出來，也要重新載入
                            loadInterstitial();
                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.e("AdMob", "Error loading interstitial ad: " + e.getMessage());
            onInterstitialFailed.run();
        }
    }

    /**
     * Delegates to loadInterstitial, so it does nothing while an interstitial is held.
     */
    public void loadAds() {
        loadInterstitial();
    }

    public void onDestroy() {
        Log.d("AdMob", "onDestroy called");
        // After destroy, bannerView is nulled, so onPause and onResume skip the banner part until
        // loadBanner builds a new view.
        if (bannerView != null) bannerView.destroy();
        bannerView = null;
        interstitialAd = null;
        interstitialLoaded = false;
    }

    public void onPause() {
        Log.d("AdMob", "onPause called");
        if (bannerView != null) bannerView.pause();
    }

    public void onResume() {
        Log.d("AdMob", "onResume called, trying to resume AdMob");
        if (container != null && bannerView != null) {
            // The view is resumed first; if the last load failed and hid it, a fresh request is
            // sent through loadBanner.
            bannerView.resume();
            if (bannerView.getVisibility() != View.VISIBLE) {
                Log.d("AdMob", "Banner not visible, reloading");
                loadBanner();
            }
        }
        // A new interstitial load starts on resume whenever none is marked ready.
        if (!interstitialLoaded) loadInterstitial();
    }

    public boolean showInterstitial() {
        // Both flags must agree; for example, after onDestroy both are cleared and this falls
        // through to a new load.
        if (interstitialLoaded && interstitialAd != null) {
            try {
                // On success the state is not cleared here; it stays set until the dismissal or
                // show-failure callback clears it and loads the next ad.
                interstitialAd.show(activity);
                Log.d("AdMob", "Showing interstitial ad");
                // 不在這裡再次載入，交給關閉回呼統一處理
                return true;
            } catch (Exception e) {
                Log.e("AdMob", "Error showing interstitial ad: " + e.getMessage());
                interstitialAd = null;
                interstitialLoaded = false;
                loadInterstitial();
                return false;
            }
        }
        // When not ready, a load is started and false is returned; the caller has to call again
        // later to show the ad.
        Log.d("AdMob", "Interstitial ad not ready, loading new one");
        loadInterstitial();
        return false;
    }
}
