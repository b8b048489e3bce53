/*
 * Exposes the image picker sheet layout id under its resource name.
 */
package app.res;

import base.suvorov.com.translator.R;

/** Generated R ids of the app's layouts, under the names the code uses. */
public final class LayoutIds {
    public static final int image_picker_sheet = R.layout.image_picker_sheet;
}
