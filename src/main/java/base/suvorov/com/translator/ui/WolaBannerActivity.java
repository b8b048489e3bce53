/*
 * Shows a promotional banner screen. On creation it sets the status bar color and calls
 * BannerScheduler's count and scheduling methods with this activity. Close finishes the screen,
 * while install records a download, opens the store listing and then finishes.
 */
package base.suvorov.com.translator.ui;

import app.audio.BannerScheduler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

public class WolaBannerActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res.LayoutIds.activity_banner);

        // setStatusBarColor has no effect while the translucent status flag is set, so that flag
        // is cleared first.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, res.ColorIds.status_bar));

        BannerScheduler.incrementShowedCount(this);
        BannerScheduler.scheduleNextBanner(this);

        findViewById(res.ViewIds.close_button).setOnClickListener(v -> finish());
        findViewById(res.ViewIds.install_button).setOnClickListener(v -> {
            BannerScheduler.setDownloadedCount(1, this);
            openStore();
            finish();
        });
    }

    private void openStore() {
        // Tries the store app link first. If no app handles it, the same listing is opened as a
        // web page, and a failure there is ignored, so the screen still finishes.
        try {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=io.wola.app"));
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            try {
                Intent browserIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=io.wola.app"));
                startActivity(browserIntent);
            } catch (Exception ignored) {
            }
        }
    }
}
