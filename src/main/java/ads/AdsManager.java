/*
 * Wraps an AdController for an Activity and counts user actions in shared preferences to decide
 * when to show an interstitial. The controller's callbacks only log and update the admobWorking
 * flag, which is itself only logged. recordUserAction is the only path that shows an interstitial,
 * and lifecycle calls are passed straight to the controller.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

public class AdsManager {
    private final AdController adController;
    private final ViewGroup container;
    private final Context context;
    /**
     * Set true by a banner load and false by a banner or interstitial failure; it is only read for
     * log output.
     */
    private boolean admobWorking = true;
    /**
     * Persisted under counterKey in the "ads_prefs" file, so the count carries over between
     * instances.
     */
    private int actionCount;
    private final String counterKey = "user_action_counter";
    /**
     * Kept only in memory, so each new AdsManager starts with it true.
     */
    private Boolean adsEnabled = true;
    /**
     * Always FALSE, so the controller uses the ad unit IDs from string resources.
     */
    private final Boolean testMode = Boolean.FALSE;
    private final long delayMillis = 2500L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // 讓AdsManager只管理計數器，廣告由AdController處理
    public AdsManager(Activity activity, ViewGroup container) {
        this.container = container;
        this.context = activity.getApplicationContext();
        // 讀取計數器
        this.actionCount = context.getSharedPreferences("ads_prefs", Context.MODE_PRIVATE).getInt(counterKey, 0);
        Log.d("AdsManager", "AdsManager initialized in " + (testMode ? "TEST" : "PRODUCTION") + " mode");
        adController = new AdController(activity, container, testMode,
                () -> {
                    Log.d("AdsManager", "AdMob banner loaded successfully");
                    admobWorking = true;
                },
                () -> {
                    Log.d("AdsManager", "AdMob banner failed to load");
                    admobWorking = false;
                },
                () -> {
                    Log.d("AdsManager", "AdMob interstitial loaded successfully");
                },
                () -> {
                    Log.d("AdsManager", "AdMob interstitial failed to load");
                    admobWorking = false;
                }
        );
        // 沒有 container 時載入插頁廣告
        if (container == null) adController.loadAds();
    }

    /**
     * 記錄用戶行為，達到25次自動顯示插頁廣告
     */
    public void recordUserAction() {
        actionCount++;
        context.getSharedPreferences("ads_prefs", Context.MODE_PRIVATE).edit().putInt(counterKey, actionCount).apply();
        // Trace: actions 1 to 24 only count; at 25 with adsEnabled true, the flag is cleared and
        // the method returns with the count left at 25; the next action (26) resets the count to 0
        // and tries to show. After that, every 25th action resets and tries to show, until a new
        // instance sets the flag back to true.
        if (actionCount >= 25) {
            if (adsEnabled) {
                // 第一次達到門檻時只關閉旗標，不顯示廣告
                adsEnabled = false;
                return;
            } else {
                // The reset is saved straight away so that a restart does not resume from the old
                // count.
                actionCount = 0;
                context.getSharedPreferences("ads_prefs", Context.MODE_PRIVATE).edit().putInt(counterKey, actionCount).apply();
            }
            // 插頁廣告顯示邏輯
            if (!adsEnabled) maybeShowInterstitial();
        }
    }

    private void maybeShowInterstitial() {
        // When no interstitial is ready, this chance is skipped and no load is started from here.
        if (adController.isInterstitialLoaded()) {
            adController.showInterstitial();
        }
    }

    public void onDestroy() {
        adController.onDestroy();
        Log.d("AdsManager", "onDestroy called");
    }
    public void onPause() {
        adController.onPause();
        Log.d("AdsManager", "onPause called, admobWorkingFlag = " + admobWorking);
    }
    public void onResume() {
        Log.d("AdsManager", "onResume called, admobWorkingFlag = " + admobWorking);
        adController.onResume();
    }
}
