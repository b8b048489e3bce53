// Stand-in for the consent SDK's consent information: no consent is required here, and an update
// succeeds on the main looper.
package r2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    public interface UpdateSuccessListener {
        void onUpdated();
    }

    public interface UpdateFailureListener {
        void onFailed(e_2 error);
    }

    /** Status code: 1 means not required. */
    private int status = 0;

    /** Whether a consent form is available (never, as no consent is required). */
    public boolean a() {
        return false;
    }

    /** Consent status: 0 unknown, 1 not required, 2 required, 3 obtained. */
    public int d() {
        return status;
    }

    /** Resets the consent state. */
    public void b() {
        status = 0;
    }

    /** Requests an update of the consent information. */
    public void c(Activity activity, d_2 parameters, UpdateSuccessListener success, UpdateFailureListener failure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            status = 1;
            success.onUpdated();
        });
    }
}
