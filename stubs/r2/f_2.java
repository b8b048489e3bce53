// Stand-in for the consent SDK's entry point.
package r2;

import android.content.Context;

public abstract class f_2 {
    public interface FormLoadedListener {
        void onLoaded(b_2 form);
    }

    public interface FormFailureListener {
        void onFailed(e_2 error);
    }

    private static c_2 information;

    /** The consent information of the app. */
    public static synchronized c_2 a(Context context) {
        if (information == null) information = new c_2();
        return information;
    }

    /** Loads the consent form. */
    public static void b(Context context, FormLoadedListener loaded, FormFailureListener failure) {
        loaded.onLoaded(new b_2());
    }
}
