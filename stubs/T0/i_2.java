// Stand-in for the ads SDK's banner view: a plain labelled view, no network. A load is reported on
// the main looper.
package T0;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class i_2 extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private h_2 adSize;
    private String adUnitId;
    private d_2 listener;

    public i_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 236, 179));
        setTextColor(Color.BLACK);
    }

    public void setAdSize(h_2 size) {
        adSize = size;
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(d_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request. */
    public void b(g_2 request) {
        handler.post(() -> {
            if (listener == null) return;
            setText("Ad (" + adUnitId + ")");
            listener.n();
        });
    }

    /** Destroys the view; a pending load is dropped. */
    public void a() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** Pauses. */
    public void c() {
    }

    /** Resumes. */
    public void d() {
    }
}
