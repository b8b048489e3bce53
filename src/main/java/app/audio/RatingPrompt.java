/*
 * Asks a user to rate the app once usage thresholds are met, keeping all state in its own private
 * shared preferences. maybePrompt first shows a feedback question; answering yes opens the rating
 * dialog, answering no stores a permanent decline. The rating dialog either opens the store page
 * and marks the app rated, or records the time so the next ask waits a week. Once declined or
 * rated, no prompt is shown again and the launch and translation counters stop growing.
 */
package app.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import res.DrawableIds;
import res.StringIds;

public class RatingPrompt {
    private final Context context;
    private final SharedPreferences prefs;

    public RatingPrompt(Context ctx) {
        this.context = ctx;
        this.prefs = ctx.getSharedPreferences("app_rating_prefs", Context.MODE_PRIVATE);

        // 0 means unset, so the first launch time is written only once, on the first construction.
        if (prefs.getLong("first_launch_time", 0L) == 0L) {
            prefs.edit().putLong("first_launch_time", System.currentTimeMillis()).apply();
        }
    }

    private void setUserDeclined() {
        prefs.edit().putBoolean("user_declined", true).apply();
    }

    private void setHasRated() {
        prefs.edit().putBoolean("has_rated", true).apply();
    }

    private void openStore() {
        try {
            String pkgName = context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Reached when the market-scheme intent cannot be started; retries with an https
            // details page for the same package, and a second failure is only printed.
            try {
                String pkgName = context.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
                if (context instanceof Activity) {
                    context.startActivity(intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private boolean hasResponded() {
        return prefs.getBoolean("user_declined", false) || prefs.getBoolean("has_rated", false);
    }

    private boolean shouldPrompt() {
        if (hasResponded()) return false;

        long now = System.currentTimeMillis();
        // If the first launch time is missing it defaults to now, so the two-day check fails.
        long firstLaunch = prefs.getLong("first_launch_time", now);
        long lastPrompt = prefs.getLong("last_prompt_time", 0L);
        int launchCount = prefs.getInt("launch_count", 0);
        int translationCount = prefs.getInt("translation_count", 0);

        boolean timeOk = (now - firstLaunch) >= (2L * 24 * 60 * 60 * 1000);  // 2 суток
        boolean launchOk = launchCount >= 3;
        boolean translationOk = translationCount >= 5;

        // Every threshold must hold: at least 2 days since the first launch, 3 launches and 5
        // translations. Example: on day 3 with 4 launches, 6 translations and a last prompt 5 days
        // ago, this returns false until 2 more days pass.
        if (timeOk && launchOk && translationOk) {
            if (lastPrompt > 0L) {
                return (now - lastPrompt) >= (7L * 24 * 60 * 60 * 1000);  // 7 дней после последнего
            }
            return true;
        }
        return false;
    }

    private void showRatePrompt() {
        new DialogBuilder(context)
                .setTitle(context.getString(StringIds.rateTitle))
                .setMessage(context.getString(StringIds.rateMessage))
                .setSeverity(DialogBuilder.Severity.SUCCESS)
                .setIcon(DrawableIds.rateIcon)
                .setConfirmButton(context.getString(StringIds.rateConfirm), () -> {
                    openStore();
                    // Marked rated right after the store is opened, even if neither intent could
                    // be started.
                    setHasRated();
                })
                .setCancelButton(context.getString(StringIds.rateLater), () -> {
                    // Choosing later restarts the 7-day wait; closing by back or an outside touch
                    // runs no listener and records nothing.
                    updateLastPromptTime();
                })
                .show();
    }

    private void showFeedbackPrompt() {
        new DialogBuilder(context)
                .setTitle(context.getString(StringIds.feedbackTitle))
                .setMessage(context.getString(StringIds.feedbackMessage))
                .setSeverity(DialogBuilder.Severity.QUESTION)
                .setIcon(DrawableIds.feedbackIcon)
                .setConfirmButton(context.getString(StringIds.feedbackYes), this::showRatePrompt)
                .setCancelButton(context.getString(StringIds.feedbackNo), this::setUserDeclined)
                .show();

        // The dialog does not block, so the time is stamped when it is shown, not when answered; a
        // dismissed feedback dialog still waits 7 days.
        updateLastPromptTime();
    }

    private void updateLastPromptTime() {
        prefs.edit().putLong("last_prompt_time", System.currentTimeMillis()).apply();
    }

    public void maybePrompt() {
        if (shouldPrompt()) {
            showFeedbackPrompt();
        }
    }

    public void incrementLaunchCount() {
        // Once the user has answered, the counters are no longer updated.
        if (hasResponded()) return;
        int count = prefs.getInt("launch_count", 0) + 1;
        prefs.edit().putInt("launch_count", count).apply();
    }

    public void incrementTranslationCount() {
        if (hasResponded()) return;
        int count = prefs.getInt("translation_count", 0) + 1;
        prefs.edit().putInt("translation_count", count).apply();
    }

    public void show() {
        // Shows the rating dialog directly, skipping the thresholds and the feedback question.
        showRatePrompt();
    }
}
