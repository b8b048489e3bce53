/*
 * Exposes the camera and gallery titles and subtitles and the copied-to-clipboard message as
 * string ids. Each constant equals the R.string id of the same name.
 */
package app.res;

import base.suvorov.com.translator.R;

/** Generated R ids of the app's strings, under the names the code uses. */
public final class StringIds {
    public static final int camera_subtitle = R.string.camera_subtitle;
    public static final int camera_title = R.string.camera_title;
    public static final int copied_to_clipboard = R.string.copied_to_clipboard;
    public static final int gallery_subtitle = R.string.gallery_subtitle;
    public static final int gallery_title = R.string.gallery_title;
}
