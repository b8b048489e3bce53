/*
 * Gives the camera and gallery icon drawables code names that match their resource names.
 */
package app.res;

import base.suvorov.com.translator.R;

/** Generated R ids of the app's drawables, under the names the code uses. */
public final class DrawableIds {
    public static final int ic_camera = R.drawable.ic_camera;
    public static final int ic_gallery = R.drawable.ic_gallery;
}
