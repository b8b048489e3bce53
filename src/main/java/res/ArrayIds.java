/*
 * Holds the id of the languages array that MainActivity indexes with the target preference.
 */
package res;

import base.suvorov.com.translator.R;

/** Generated R ids of the app's arrays, under the names the code uses. */
public final class ArrayIds {
    public static final int languages = R.array.languages;
}
