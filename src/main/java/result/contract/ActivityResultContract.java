package result.contract;

import android.content.Context;
import android.content.Intent;

/**
 * Contract for building and parsing activity results.
 */
public abstract class ActivityResultContract {

    /**
     * Represents an optional synchronous result.
     */
    public static final class ContractResult {
        /**
         * A null value is still a result. It differs from getSynchronousResult returning no
         * ContractResult at all.
         */
        private final Object value;

        /**
         * Creates a new contract result container.
         *
         * @param value output value or {@code null}
         */
        public ContractResult(Object value) {
            this.value = value;
        }

        /**
         * Returns the output value.
         *
         * @return output value or {@code null}
         */
        public final Object getValue() {
            return value;
        }
    }

    /**
     * Creates an intent used to launch the activity.
     *
     * @param context activity context
     * @param input   launch input
     * @return intent to launch
     */
    public abstract Intent createIntent(Context context, Object input);

    /**
     * Parses the activity result into the output type.
     *
     * @param resultCode activity result code
     * @param intent     result intent (may be {@code null})
     * @return parsed output
     */
    public abstract Object parseResult(int resultCode, Intent intent);

    /**
     * Returns a synchronous result if it does not require launching an activity.
     * <p>
     * Default implementation returns {@code null}.
     *
     * @param context activity context
     * @param input   launch input
     * @return optional synchronous result or {@code null}
     */
    public ContractResult getSynchronousResult(Context context, Object input) {
        // Returning null tells the caller to launch the activity, while returning a ContractResult
        // skips the launch.
        return null;
    }
}
