// Stand-in for the consent SDK's consent form.
package r2;

import android.app.Activity;

public class b_2 {
    public interface DismissedListener {
        void onDismissed(e_2 error);
    }

    /** Shows the form; with no consent to ask for, it is dismissed at once. */
    public void a(Activity activity, DismissedListener listener) {
        listener.onDismissed(null);
    }
}
