/*
 * Gives code names to layout resources: upper case for list rows, camel case for activities,
 * dialogs and sheets, and snake case for a few others.
 */
package res;

import base.suvorov.com.translator.R;

/** Generated R ids of the app's layouts, under the names the code uses. */
public final class LayoutIds {
    public static final int ACTION_ITEM = R.layout.action_item;
    public static final int DOWNLOAD_ITEM = R.layout.download_item;
    public static final int HEADER_ITEM = R.layout.header_item;
    public static final int HISTORY_ITEM = R.layout.history_item;
    /**
     * ITEM is the same action_item layout as ACTION_ITEM.
     */
    public static final int ITEM = R.layout.action_item;
    public static final int SEARCH_ITEM = R.layout.search_item;
    public static final int SWITCH_ITEM = R.layout.switch_item;
    /**
     * actionSheet and customDialog map to action_sheet and custom_dialog.
     */
    public static final int actionSheet = R.layout.action_sheet;
    public static final int activityFullscreen = R.layout.activity_fullscreen;
    public static final int activityHistory = R.layout.activity_history;
    public static final int activityMain = R.layout.activity_main;
    public static final int activitySettings = R.layout.activity_settings;
    /**
     * activity_banner, dialog_option and item_option keep their resource names as written.
     */
    public static final int activity_banner = R.layout.activity_banner;
    public static final int customDialog = R.layout.custom_dialog;
    public static final int dialog_option = R.layout.dialog_option;
    public static final int item_option = R.layout.item_option;
}
