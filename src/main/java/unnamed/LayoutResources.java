/*
 * Gathers integer identifiers for layouts as public constants, grouped by comments into AppCompat,
 * alert dialog, custom dialog, notification, select dialog and a few other sets. Each field is
 * read directly by other code, and none has behaviour of its own. All values shown are distinct.
 * The grouping follows the comments rather than numeric order.
 */
package unnamed;

public final class LayoutResources {

    // AppCompat library layouts
    public static final int abc_action_bar_title_item = 2131492864;
    /**
     * Each field is a constant variable, so the Java compiler copies its value into every class
     * that reads it, and changing a value means recompiling those classes too.
     */
    public static final int abc_action_menu_item_layout = 2131492866;
    public static final int abc_action_menu_layout = 2131492867;
    public static final int abc_action_mode_close_item_material = 2131492869;
    public static final int abc_activity_chooser_view = 2131492870;
    public static final int abc_activity_chooser_view_list_item = 2131492871;
    public static final int abc_cascading_menu_item_layout = 2131492875;
    public static final int abc_dialog_title_material = 2131492876;
    public static final int abc_expanded_menu_layout = 2131492877;
    public static final int abc_list_menu_item_checkbox = 2131492878;
    public static final int abc_list_menu_item_icon = 2131492879;
    public static final int abc_list_menu_item_layout = 2131492880;
    public static final int abc_list_menu_item_radio = 2131492881;
    public static final int abc_popup_menu_header_item_layout = 2131492882;
    public static final int abc_popup_menu_item_layout = 2131492883;
    public static final int abc_screen_simple = 2131492885;
    public static final int abc_screen_simple_overlay_action_mode = 2131492886;
    public static final int abc_screen_toolbar = 2131492887;
    public static final int abc_search_dropdown_item_icons_2line = 2131492888;
    public static final int abc_search_view = 2131492889;
    public static final int abc_tooltip = 2131492891;
    /**
     * Kept with the AppCompat group even though its value lies far above the other values in that
     * group.
     */
    public static final int support_simple_spinner_dropdown_item = 2131493422;

    // AlertDialog layouts
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_select_dialog_material = 2131492890;

    // Custom dialog layout
    public static final int custom_dialog = 2131492998;

    // Notification layouts
    public static final int notification_action = 2131493330;
    public static final int notification_action_tombstone = 2131493331;
    public static final int notification_template_custom_big = 2131493338;
    public static final int notification_template_icon_group = 2131493339;
    public static final int notification_template_part_chronometer = 2131493343;
    public static final int notification_template_part_time = 2131493344;

    // Select dialog layouts
    public static final int select_dialog_item_material = 2131493415;
    public static final int select_dialog_multichoice_material = 2131493416;
    public static final int select_dialog_singlechoice_material = 2131493417;

    // Action bar up container and misc
    public static final int abc_action_bar_up_container = 2131492865;
    /**
     * Its value sits inside the numeric run of the AppCompat group above, which shows that the
     * grouping does not follow the values.
     */
    public static final int abc_action_mode_bar = 2131492868;

    // Screen content includes
    public static final int abc_screen_content_include = 2131492884;

}
