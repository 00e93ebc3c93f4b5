/*
 * Holds named int identifiers, grouped by name prefix. Fields with an initializer are compile-time
 * constants, so the Java compiler copies their values into each class that reads them. A changed
 * value only reaches those classes once they are recompiled. The fields assigned in the static
 * block are not constants. Readers load them at run time, and they cannot serve as switch case
 * labels.
 */
package unnamed;

public final class DimenIds {
    /**
     * The compat_ group runs from 2131165342 to 2131165348 with no gaps, one step per field in the
     * order listed.
     */
    public static final int compat_button_inset_horizontal_material = 2131165342;

    public static final int compat_button_inset_vertical_material = 2131165343;

    public static final int compat_button_padding_horizontal_material = 2131165344;

    public static final int compat_button_padding_vertical_material = 2131165345;

    public static final int compat_control_corner_material = 2131165346;

    public static final int compat_notification_large_icon_max_height = 2131165347;

    public static final int compat_notification_large_icon_max_width = 2131165348;

    /**
     * The banner constants skip some values, such as 2131165455 between closebtn_height and
     * closebtn_padding_end. That value goes to mcsdk_iam_banner_closebtn_hitbox_increase in the
     * static block below.
     */
    public static final int mcsdk_iam_banner_closebtn_height = 2131165454;

    public static final int mcsdk_iam_banner_closebtn_padding_end = 2131165456;

    public static final int mcsdk_iam_banner_closebtn_padding_top = 2131165457;

    public static final int mcsdk_iam_banner_closebtn_width = 2131165458;

    public static final int mcsdk_iam_banner_content_padding_bottom = 2131165459;

    public static final int mcsdk_iam_banner_content_padding_end = 2131165460;

    public static final int mcsdk_iam_banner_content_padding_start = 2131165461;

    public static final int mcsdk_iam_banner_content_padding_top = 2131165462;

    public static final int mcsdk_iam_banner_cta_margin_end = 2131165463;

    public static final int mcsdk_iam_banner_cta_margin_start = 2131165464;

    public static final int mcsdk_iam_banner_cta_margin_top = 2131165465;

    public static final int mcsdk_iam_banner_max_content_width = 2131165466;

    public static final int mcsdk_iam_banner_media_margin_start = 2131165467;

    public static final int mcsdk_iam_banner_media_margin_top = 2131165468;

    public static final int mcsdk_iam_banner_media_size = 2131165469;

    public static final int mcsdk_iam_banner_text_margin_end = 2131165470;

    public static final int mcsdk_iam_banner_text_margin_start = 2131165471;

    /**
     * 2131165473 and 2131165474, between text_margin_top and window_padding, are taken by the two
     * banner title font fields assigned in the static block.
     */
    public static final int mcsdk_iam_banner_text_margin_top = 2131165472;

    public static final int mcsdk_iam_banner_window_padding = 2131165475;

    /**
     * The fs group skips 2131165485 after closebtn_height. The static block gives that value to
     * mcsdk_iam_fs_closebtn_hitbox_increase.
     */
    public static final int mcsdk_iam_fs_closebtn_height = 2131165484;

    public static final int mcsdk_iam_fs_closebtn_padding_end = 2131165486;

    public static final int mcsdk_iam_fs_closebtn_padding_top = 2131165487;

    public static final int mcsdk_iam_fs_closebtn_width = 2131165488;

    public static final int mcsdk_iam_fs_content_inset = 2131165489;

    public static final int mcsdk_iam_fs_content_padding_between = 2131165490;

    public static final int mcsdk_iam_fs_content_padding_end = 2131165491;

    public static final int mcsdk_iam_fs_content_padding_start = 2131165492;

    public static final int mcsdk_iam_fs_max_content_width = 2131165493;

    /**
     * The modal group skips 2131165503 in the same way, and the static block gives it to
     * mcsdk_iam_modal_closebtn_hitbox_increase.
     */
    public static final int mcsdk_iam_modal_closebtn_height = 2131165502;

    public static final int mcsdk_iam_modal_closebtn_padding_end = 2131165504;

    public static final int mcsdk_iam_modal_closebtn_padding_top = 2131165505;

    public static final int mcsdk_iam_modal_closebtn_width = 2131165506;

    public static final int mcsdk_iam_modal_content_inset = 2131165507;

    public static final int mcsdk_iam_modal_content_padding_between = 2131165508;

    public static final int mcsdk_iam_modal_content_padding_end = 2131165509;

    public static final int mcsdk_iam_modal_content_padding_start = 2131165510;

    public static final int mcsdk_iam_modal_max_content_width = 2131165511;

    public static final int mcsdk_iam_modal_screen_horizontal_padding = 2131165512;

    public static final int mcsdk_iam_modal_screen_vertical_padding = 2131165513;

    /**
     * The notification_ group is contiguous from 2131165683 to 2131165697, in listing order.
     */
    public static final int notification_action_icon_size = 2131165683;

    public static final int notification_action_text_size = 2131165684;

    public static final int notification_big_circle_margin = 2131165685;

    public static final int notification_content_margin_start = 2131165686;

    public static final int notification_large_icon_height = 2131165687;

    public static final int notification_large_icon_width = 2131165688;

    public static final int notification_main_column_padding_top = 2131165689;

    public static final int notification_media_narrow_margin = 2131165690;

    public static final int notification_right_icon_size = 2131165691;

    public static final int notification_right_side_padding_top = 2131165692;

    public static final int notification_small_icon_background_padding = 2131165693;

    public static final int notification_small_icon_size_as_large = 2131165694;

    public static final int notification_subtext_size = 2131165695;

    public static final int notification_top_pad = 2131165696;

    public static final int notification_top_pad_large_text = 2131165697;

    /**
     * The subtitle_ group holds the largest values in this class, ending at 2131165745.
     */
    public static final int subtitle_corner_radius = 2131165742;

    public static final int subtitle_outline_width = 2131165743;

    public static final int subtitle_shadow_offset = 2131165744;

    public static final int subtitle_shadow_radius = 2131165745;

    /**
     * From here the fields are blank finals. Java requires each one to be assigned exactly once in
     * the static block, or the class does not compile.
     */
    public static final int mcsdk_border_width_large;

    public static final int mcsdk_border_width_medium;

    public static final int mcsdk_border_width_small;

    public static final int mcsdk_button_group_horizontal_divider;

    public static final int mcsdk_button_group_vertical_divider;

    public static final int mcsdk_corner_radius_large;

    public static final int mcsdk_corner_radius_medium;

    public static final int mcsdk_corner_radius_small;

    public static final int mcsdk_iam_banner_body_font_large;

    public static final int mcsdk_iam_banner_body_font_medium;

    public static final int mcsdk_iam_banner_body_font_small;

    public static final int mcsdk_iam_banner_btn_font_large;

    public static final int mcsdk_iam_banner_btn_font_medium;

    public static final int mcsdk_iam_banner_btn_font_small;

    public static final int mcsdk_iam_banner_closebtn_hitbox_increase;

    public static final int mcsdk_iam_banner_title_font_large;

    public static final int mcsdk_iam_banner_title_font_small;

    public static final int mcsdk_iam_fif_content_padding_bottom;

    public static final int mcsdk_iam_fif_content_padding_top;

    public static final int mcsdk_iam_fs_body_font_large;

    public static final int mcsdk_iam_fs_body_font_medium;

    public static final int mcsdk_iam_fs_body_font_small;

    public static final int mcsdk_iam_fs_btn_font_large;

    public static final int mcsdk_iam_fs_btn_font_medium;

    public static final int mcsdk_iam_fs_btn_font_small;

    public static final int mcsdk_iam_fs_closebtn_hitbox_increase;

    public static final int mcsdk_iam_fs_title_font_large;

    public static final int mcsdk_iam_fs_title_font_small;

    public static final int mcsdk_iam_modal_body_font_large;

    public static final int mcsdk_iam_modal_body_font_medium;

    public static final int mcsdk_iam_modal_body_font_small;

    public static final int mcsdk_iam_modal_btn_font_large;

    public static final int mcsdk_iam_modal_btn_font_medium;

    public static final int mcsdk_iam_modal_btn_font_small;

    public static final int mcsdk_iam_modal_closebtn_hitbox_increase;

    public static final int mcsdk_iam_modal_title_font_large;

    public static final int mcsdk_iam_modal_title_font_small;

    static {
        mcsdk_border_width_large = 2131165440;
        mcsdk_border_width_medium = 2131165441;
        mcsdk_border_width_small = 2131165442;
        mcsdk_button_group_horizontal_divider = 2131165443;
        mcsdk_button_group_vertical_divider = 2131165444;
        mcsdk_corner_radius_large = 2131165445;
        mcsdk_corner_radius_medium = 2131165446;
        mcsdk_corner_radius_small = 2131165447;
        mcsdk_iam_banner_body_font_large = 2131165448;
        mcsdk_iam_banner_body_font_medium = 2131165449;
        mcsdk_iam_banner_body_font_small = 2131165450;
        mcsdk_iam_banner_btn_font_large = 2131165451;
        mcsdk_iam_banner_btn_font_medium = 2131165452;
        mcsdk_iam_banner_btn_font_small = 2131165453;
        mcsdk_iam_banner_closebtn_hitbox_increase = 2131165455;
        mcsdk_iam_banner_title_font_large = 2131165473;
        mcsdk_iam_banner_title_font_small = 2131165474;
        mcsdk_iam_fif_content_padding_bottom = 2131165476;
        mcsdk_iam_fif_content_padding_top = 2131165477;
        mcsdk_iam_fs_body_font_large = 2131165478;
        mcsdk_iam_fs_body_font_medium = 2131165479;
        mcsdk_iam_fs_body_font_small = 2131165480;
        mcsdk_iam_fs_btn_font_large = 2131165481;
        mcsdk_iam_fs_btn_font_medium = 2131165482;
        mcsdk_iam_fs_btn_font_small = 2131165483;
        mcsdk_iam_fs_closebtn_hitbox_increase = 2131165485;
        mcsdk_iam_fs_title_font_large = 2131165494;
        mcsdk_iam_fs_title_font_small = 2131165495;
        mcsdk_iam_modal_body_font_large = 2131165496;
        mcsdk_iam_modal_body_font_medium = 2131165497;
        mcsdk_iam_modal_body_font_small = 2131165498;
        mcsdk_iam_modal_btn_font_large = 2131165499;
        mcsdk_iam_modal_btn_font_medium = 2131165500;
        mcsdk_iam_modal_btn_font_small = 2131165501;
        mcsdk_iam_modal_closebtn_hitbox_increase = 2131165503;
        mcsdk_iam_modal_title_font_large = 2131165514;
        mcsdk_iam_modal_title_font_small = 2131165515;
    }
}
