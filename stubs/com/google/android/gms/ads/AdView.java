// Stand-in for the ads SDK's banner view: a plain labelled view, no network. A load is reported on
// the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 236, 179));
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
        // The request is ignored, and the size and unit id are not checked, whereas the ads SDK's
        // AdView throws IllegalStateException when either is unset.
        handler.post(() -> {
            if (listener == null) return;
            setText("Ad (" + adUnitId + ")");
            listener.onAdLoaded();
        });
    }

    /** Destroys the view; a pending load is dropped. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** Pauses. */
    public void pause() {
    }

    /** Resumes. */
    public void resume() {
    }
}
