/*
 * Gives code names to drawable resources, often two per image. For example, dangerIcon and
 * ic_danger are both R.drawable.ic_danger, and the same holds for info, question, success and
 * warning.
 */
package res;

import base.suvorov.com.translator.R;

/** Generated R ids of the app's drawables, under the names the code uses. */
public final class DrawableIds {
    /**
     * ICON_SELECTED and ICON_UNSELECTED name the ic_selected and ic_unselected images.
     */
    public static final int ICON_SELECTED = R.drawable.ic_selected;
    public static final int ICON_UNSELECTED = R.drawable.ic_unselected;
    public static final int dangerIcon = R.drawable.ic_danger;
    public static final int feedbackIcon = R.drawable.ic_feedback;
    /**
     * These camel-case names map to snake-case resources, such as icClipboard to ic_clipboard.
     */
    public static final int icClipboard = R.drawable.ic_clipboard;
    public static final int icEnter = R.drawable.ic_enter;
    public static final int icHistoryEmpty = R.drawable.ic_history_empty;
    public static final int icKeyboard = R.drawable.ic_keyboard;
    public static final int icPlaySpeed = R.drawable.ic_play_speed;
    public static final int icSavedEmpty = R.drawable.ic_saved_empty;
    public static final int icSearchEmpty = R.drawable.ic_search_empty;
    public static final int icTextSize = R.drawable.ic_text_size;
    public static final int icTheme = R.drawable.ic_theme;
    /**
     * These snake-case names repeat the images named dangerIcon through warningIcon.
     */
    public static final int ic_danger = R.drawable.ic_danger;
    public static final int ic_info = R.drawable.ic_info;
    public static final int ic_question = R.drawable.ic_question;
    public static final int ic_success = R.drawable.ic_success;
    public static final int ic_warning = R.drawable.ic_warning;
    public static final int infoIcon = R.drawable.ic_info;
    public static final int questionIcon = R.drawable.ic_question;
    /**
     * rateIcon and feedbackIcon have no second name here.
     */
    public static final int rateIcon = R.drawable.ic_rate;
    public static final int successIcon = R.drawable.ic_success;
    public static final int warningIcon = R.drawable.ic_warning;
}
