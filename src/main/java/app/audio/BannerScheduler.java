/*
 * Decides, when constructed, whether to open WolaBannerActivity, using three shared-preference
 * values: how often the banner was shown, a downloaded count and the next allowed time in epoch
 * seconds. The check runs only on API 25 and above, and any exception from it is printed and
 * logged rather than thrown. The static helpers let other code record a show, set the downloaded
 * count and push the next allowed time forward.
 */
package app.audio;

import prefs.PrefsUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import base.suvorov.com.translator.ui.WolaBannerActivity;

import java.util.Objects;

public class BannerScheduler {
    private final Context context;

    public BannerScheduler(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                maybeShowBanner();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("WOLALog", Objects.toString(e.getLocalizedMessage()));
            }
        }
    }

    private static int getShowedCount(Context context) {
        return PrefsUtil.getPrefs(context).getInt("showed_count", 0);
    }

    private long getIntervalTime() {
        // A stored -1 means unset: the first read saves now plus 604800 seconds and returns it, so
        // the banner cannot appear until a week after the first check.
        long interval = PrefsUtil.getPrefs(context).getLong("interval_wola", -1L);
        if (interval == -1) {
            interval = (System.currentTimeMillis() / 1000) + 604800; // 7 дней
            setIntervalTime(interval, context);
        }
        return interval;
    }

    private int getDownloadedCount() {
        return PrefsUtil.getPrefs(context).getInt("downloaded_wola", 0);
    }

    private Boolean shouldShowBanner() {
        long timestamp = System.currentTimeMillis() / 1000;
        Long interval = getIntervalTime();
        // Compares whole seconds; the banner is due only once the stored time is strictly earlier
        // than now.
        return interval < timestamp;
    }

    private void maybeShowBanner() {
        // While the banner has never been shown, the downloaded count is reset to 0 on every
        // check.
        if (getShowedCount(context) == 0) {
            setDownloadedCount(0, context);
        }

        // Opens the banner only when the downloaded count is 0, fewer than 4 shows are recorded
        // and the time is due. Because && short-circuits, shouldShowBanner, and with it the
        // first-time interval write, runs only when the first two conditions pass.
        if (!(getDownloadedCount() != 0
                || getShowedCount(context) >= 4)
                && shouldShowBanner()) {
            Intent intent = new Intent(context, WolaBannerActivity.class);
            context.startActivity(intent);
        }
    }
    public static void setDownloadedCount(int count, Context context) {
        PrefsUtil.getPrefs(context).edit().putInt("downloaded_wola", count).apply();
    }

    private static void setIntervalTime(Long time, Context context) {
        PrefsUtil.getPrefs(context).edit().putLong("interval_wola", time).apply();
    }

    /**
     * Read, add one, write back; the count feeds both the 4-show cap and the delay choice below.
     */
    public static void incrementShowedCount(Context context) {
        int currentCount = getShowedCount(context) + 1;
        PrefsUtil.getPrefs(context).edit().putInt("showed_count", currentCount).apply();
    }

    public static void scheduleNextBanner(Context context) {
        long now = System.currentTimeMillis() / 1000;
        // After 0 or 1 recorded shows the next banner waits 604800 seconds (7 days); from 2 shows
        // on it waits 2592000 seconds (30 days).
        long delay = getShowedCount(context) < 2 ? 60 * 60 * 24 * 7 : 60 * 60 * 24 * 30;
        setIntervalTime(now + delay, context);
    }
}
