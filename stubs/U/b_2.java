// Stand-in for the minified preference helper: the app's default SharedPreferences.
package U;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class b_2 {
    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
