/*
 * Maps the R.id values of the camera and gallery items, and of the option icon, title, subtitle
 * and badge views, to the names used in code.
 */
package app.res;

import base.suvorov.com.translator.R;

/** Generated R ids of the app's views, under the names the code uses. */
public final class ViewIds {
    public static final int camera_item = R.id.camera_item;
    public static final int gallery_item = R.id.gallery_item;
    public static final int option_badge = R.id.option_badge;
    public static final int option_icon = R.id.option_icon;
    public static final int option_subtitle = R.id.option_subtitle;
    public static final int option_title = R.id.option_title;
}
