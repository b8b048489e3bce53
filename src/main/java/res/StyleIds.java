/*
 * bottomSheetTheme names the same BottomSheetTheme style that app.res.StyleIds calls
 * bottom_sheet_dialog.
 */
package res;

import base.suvorov.com.translator.R;

/** Generated R ids of the app's styles, under the names the code uses. */
public final class StyleIds {
    public static final int bottomSheetTheme = R.style.BottomSheetTheme;
}
