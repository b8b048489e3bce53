// Stand-in for the ads SDK's interstitial ad: loads at once (reported on the main looper) and shows
// as a plain full-screen dialog whose dismissal is reported to the content callback. No network.
package f1;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import T0.g_2;
import T0.l_2;

public class a_2 {
    private final String adUnitId;
    private l_2 callback;

    a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an interstitial for the unit id and hands it to the callback. */
    public static void b(Context context, String adUnitId, g_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new a_2(adUnitId)));
    }

    /** Sets the callback for show and dismiss events. */
    public void c(l_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad over the activity; a tap closes it. */
    public void e(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText("Interstitial ad (" + adUnitId + ")");
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.b();
        });
        dialog.show();
    }
}
