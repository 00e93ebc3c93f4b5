/*
 * Holds int resource identifiers as public static final constants with no logic. Each one is a
 * compile-time constant, so Java copies its value into every class that reads it, and a changed
 * value takes effect there only after those classes are recompiled.
 */
package unnamed;

public final class ResourceIds2 {

    /**
     * The mcsdk_iam_ entries run consecutively from 2131493278 to 2131493295 in declaration order.
     */
    public static final int mcsdk_iam_banner_bottom =  2131493278;
    public static final int mcsdk_iam_banner_content =  2131493279;
    public static final int mcsdk_iam_banner_top =  2131493280;
    public static final int mcsdk_iam_fif_body_btns =  2131493281;
    public static final int mcsdk_iam_fif_e2e_itb =  2131493282;
    public static final int mcsdk_iam_fif_inset_itb =  2131493283;
    public static final int mcsdk_iam_full_body_btns =  2131493284;
    public static final int mcsdk_iam_full_e2e_itb =  2131493285;
    public static final int mcsdk_iam_full_e2e_tib =  2131493286;
    public static final int mcsdk_iam_full_inset_itb =  2131493287;
    public static final int mcsdk_iam_full_inset_tib =  2131493288;
    public static final int mcsdk_iam_modal_body_btns =  2131493289;
    public static final int mcsdk_iam_modal_e2e_itb =  2131493290;
    public static final int mcsdk_iam_modal_e2e_tib =  2131493291;
    public static final int mcsdk_iam_modal_inset_itb =  2131493292;
    public static final int mcsdk_iam_modal_inset_tib =  2131493293;
    public static final int mcsdk_iam_sbs_button =  2131493294;
    public static final int mcsdk_iam_stacked_button =  2131493295;


    /**
     * The notification_ entries run consecutively from 2131493330 to 2131493344, one value per
     * constant.
     */
    public static final int notification_action =  2131493330;

    public static final int notification_action_tombstone =  2131493331;

    public static final int notification_media_action =  2131493332;

    public static final int notification_media_cancel_action =  2131493333;

    public static final int notification_template_big_media =  2131493334;

    public static final int notification_template_big_media_custom =  2131493335;

    public static final int notification_template_big_media_narrow =  2131493336;

    public static final int notification_template_big_media_narrow_custom =  2131493337;

    public static final int notification_template_custom_big =  2131493338;

    public static final int notification_template_icon_group =  2131493339;

    public static final int notification_template_lines_media =  2131493340;

    public static final int notification_template_media =  2131493341;

    public static final int notification_template_media_custom =  2131493342;

    public static final int notification_template_part_chronometer =  2131493343;

    public static final int notification_template_part_time =  2131493344;

    /**
     * custom_dialog belongs to neither run and lies below both.
     */
    public static final int custom_dialog = 2131492998;
}
