/*
 * Gives code names to colour resources. Several pairs, such as danger and dangerColor, point at
 * the same R.color id, so either name yields the same colour.
 */
package res;

import base.suvorov.com.translator.R;

/** Generated R ids of the app's colours, under the names the code uses. */
public final class ColorIds {
    /**
     * SELECTED and UNSELECTED are upper-case names for the selected and unselected colours.
     */
    public static final int SELECTED = R.color.selected;
    public static final int UNSELECTED = R.color.unselected;
    public static final int danger = R.color.danger;
    public static final int dangerColor = R.color.danger;
    public static final int info = R.color.info;
    public static final int infoColor = R.color.info;
    public static final int option_background = R.color.option_background;
    public static final int option_text = R.color.option_text;
    public static final int question = R.color.question;
    public static final int questionColor = R.color.question;
    /**
     * The camel-case names sortActive and sortInactive map to the snake-case resources sort_active
     * and sort_inactive.
     */
    public static final int sortActive = R.color.sort_active;
    public static final int sortInactive = R.color.sort_inactive;
    public static final int status_bar = R.color.status_bar;
    public static final int success = R.color.success;
    public static final int successColor = R.color.success;
    public static final int warning = R.color.warning;
    public static final int warningColor = R.color.warning;
}
