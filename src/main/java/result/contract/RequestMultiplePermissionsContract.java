package result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

/**
 * Requests multiple runtime permissions and returns results as a map.
 */
public final class RequestMultiplePermissionsContract extends ActivityResultContract {

    public static final Companion COMPANION = new Companion();

    /**
     * Builds the permission request intent.
     *
     * @param context activity context
     * @param input   array of permissions
     * @return permission request intent
     */
    public Intent buildIntent(Context context, String[] input) {
        return COMPANION.buildRequestIntent(input);
    }

    /**
     * Parses the permission grant results.
     *
     * @param resultCode activity result code
     * @param intent     result intent (may be {@code null})
     * @return map of permission name to granted status
     */
    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // Cancellation or any other code than RESULT_OK gets the same answer as a missing intent
        // or missing extras.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }

        // These keys must match the ones the request intent puts and the permission handler
        // returns.
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

        if (grantResults == null || permissions == null) {
            return MapsKt.emptyMap();
        }

        Collection<Boolean> granted = new ArrayList<>(grantResults.length);
        for (int result : grantResults) {
            // Any other code than PERMISSION_GRANTED counts as not granted.
            granted.add(result == PackageManager.PERMISSION_GRANTED);
        }

        return MapsKt.toMap(CollectionsKt.zip(
                ArraysKt.filterNotNull(permissions), granted
        ));
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        // Any input other than String[] throws ClassCastException.
        return buildIntent(context, (String[]) input);
    }

    @Override
    public ContractResult getSynchronousResult(Context context, Object input) {
        return resolveSynchronousResult(context, (String[]) input);
    }

    /**
     * Resolves a synchronous result when all permissions are already granted.
     *
     * @param context activity context
     * @param input   array of permissions
     * @return synchronous result or {@code null}
     */
    public ContractResult resolveSynchronousResult(Context context, String[] input) {
        // With no permissions to ask for, the result is given without launching.
        if (input.length == 0) {
            return new ContractResult(MapsKt.emptyMap());
        }

        // Quick check: if all are granted, return synchronous result
        for (String permission : input) {
            // A single missing grant returns null, so the whole array is requested through the
            // launch.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }

        // LinkedHashMap keeps the input order, and repeated permissions collapse into one entry.
        Map resultMap = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
        for (String permission : input) {
            resultMap.put(permission, Boolean.TRUE);
        }
        return new ContractResult(resultMap);
    }

    /**
     * Companion helpers for building the permission intent.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the permission request intent.
         *
         * @param input array of permissions
         * @return permission request intent
         */
        public Intent buildRequestIntent(String[] input) {
            return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        }
    }
}
