package result.contract;

import android.content.Context;
import android.content.Intent;

/**
 * Basic contract that launches an intent and returns an {@link androidx.activity.result.ActivityResult}.
 */
public final class StartActivityContract extends ActivityResultContract {

    public static final Companion COMPANION = new Companion();

    /**
     * Builds the intent to launch.
     *
     * @param context activity context
     * @param input   base intent
     * @return intent to launch
     */
    public Intent buildIntent(Context context, Intent input) {
        // The caller's intent is launched unchanged, and context is not used.
        return input;
    }

    /**
     * Parses the activity result.
     *
     * @param resultCode activity result code
     * @param intent     result intent (may be {@code null})
     * @return result wrapper with code and intent
     */
    @Override
    public androidx.activity.result.ActivityResult parseResult(int resultCode, Intent intent) {
        // Every result code, including cancellation, is passed through with its intent, which may
        // be null. Nothing is interpreted here.
        return new androidx.activity.result.ActivityResult(resultCode, intent);
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        // getSynchronousResult is not overridden, so every request launches. Input that is not an
        // Intent throws ClassCastException.
        return buildIntent(context, (Intent) input);
    }

    /**
     * Empty companion.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
