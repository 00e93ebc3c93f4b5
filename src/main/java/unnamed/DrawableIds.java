/*
 * Holds named int identifiers as public constants, listed in alphabetical order of name with
 * values rising as the names do, so no two share a value. Most are constant variables with literal
 * initializers; eleven are declared without an initializer and given their value in a static
 * block. Taken together the two sets form one sequence: each static-block value fits between the
 * neighbours its name would have in the first list.
 */
package unnamed;

/**
 * Being final it cannot be subclassed, and all members are static, so no instance is ever needed.
 */
public final class DrawableIds {
  /**
   * A static final int with a literal initializer is a compile-time constant, so code in other
   * classes that reads it gets the number copied in when compiled; changing a value here reaches
   * those classes only once they are recompiled.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230732;
  public static final int abc_action_bar_item_background_material = 2131230733;
  public static final int abc_btn_borderless_material = 2131230734;
  public static final int abc_btn_check_material = 2131230735;
  /**
   * Values mostly step by one; where a step skips, as from 2131230735 to 2131230737, no field in
   * this class holds the skipped number.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230737;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230738;
  public static final int abc_btn_colored_material = 2131230739;
  public static final int abc_btn_default_mtrl_shape = 2131230740;
  public static final int abc_btn_radio_material = 2131230741;
  /**
   * A second skipped step, 2131230741 to 2131230743, likewise has no field here.
   */
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230743;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230744;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230745;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230746;
  public static final int abc_cab_background_internal_bg = 2131230747;
  public static final int abc_cab_background_top_material = 2131230748;
  public static final int abc_cab_background_top_mtrl_alpha = 2131230749;
  public static final int abc_control_background_material = 2131230750;
  public static final int abc_dialog_material_background = 2131230751;
  public static final int abc_edit_text_material = 2131230752;
  public static final int abc_ic_ab_back_material = 2131230753;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230754;
  public static final int abc_ic_clear_material = 2131230755;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230756;
  public static final int abc_ic_go_search_api_material = 2131230757;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230758;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230759;
  public static final int abc_ic_menu_overflow_material = 2131230760;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230761;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230762;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230763;
  public static final int abc_ic_search_api_material = 2131230764;
  public static final int abc_ic_star_black_16dp = 2131230765;
  public static final int abc_ic_star_black_36dp = 2131230766;
  public static final int abc_ic_star_black_48dp = 2131230767;
  public static final int abc_ic_star_half_black_16dp = 2131230768;
  public static final int abc_ic_star_half_black_36dp = 2131230769;
  public static final int abc_ic_star_half_black_48dp = 2131230770;
  public static final int abc_ic_voice_search_api_material = 2131230771;
  public static final int abc_item_background_holo_dark = 2131230772;
  public static final int abc_item_background_holo_light = 2131230773;
  public static final int abc_list_divider_material = 2131230774;
  public static final int abc_list_divider_mtrl_alpha = 2131230775;
  public static final int abc_list_focused_holo = 2131230776;
  public static final int abc_list_longpressed_holo = 2131230777;
  public static final int abc_list_pressed_holo_dark = 2131230778;
  public static final int abc_list_pressed_holo_light = 2131230779;
  public static final int abc_list_selector_background_transition_holo_dark = 2131230780;
  public static final int abc_list_selector_background_transition_holo_light = 2131230781;
  public static final int abc_list_selector_disabled_holo_dark = 2131230782;
  public static final int abc_list_selector_disabled_holo_light = 2131230783;
  public static final int abc_list_selector_holo_dark = 2131230784;
  public static final int abc_list_selector_holo_light = 2131230785;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230786;
  public static final int abc_popup_background_mtrl_mult = 2131230787;
  public static final int abc_ratingbar_indicator_material = 2131230788;
  public static final int abc_ratingbar_material = 2131230789;
  public static final int abc_ratingbar_small_material = 2131230790;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230791;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230792;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230793;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230794;
  public static final int abc_scrubber_track_mtrl_alpha = 2131230795;
  public static final int abc_seekbar_thumb_material = 2131230796;
  public static final int abc_seekbar_tick_mark_material = 2131230797;
  public static final int abc_seekbar_track_material = 2131230798;
  public static final int abc_spinner_mtrl_am_alpha = 2131230799;
  public static final int abc_spinner_textfield_background_material = 2131230800;
  public static final int abc_switch_thumb_material = 2131230801;
  public static final int abc_switch_track_mtrl_alpha = 2131230802;
  public static final int abc_tab_indicator_material = 2131230803;
  public static final int abc_tab_indicator_mtrl_alpha = 2131230804;
  public static final int abc_text_cursor_material = 2131230805;
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230806;
  public static final int abc_text_select_handle_left_mtrl_light = 2131230807;
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230808;
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230809;
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230810;
  public static final int abc_text_select_handle_right_mtrl_light = 2131230811;
  public static final int abc_textfield_activated_mtrl_alpha = 2131230812;
  public static final int abc_textfield_default_mtrl_alpha = 2131230813;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230814;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230815;
  public static final int abc_textfield_search_material = 2131230816;
  /**
   * abc_vector_test is 2131230817 and avd_hide_password 2131230819; the value between them,
   * 2131230818, belongs to agent_initial_avatar in the static block, which is where that name
   * sorts.
   */
  public static final int abc_vector_test = 2131230817;
  public static final int avd_hide_password = 2131230819;
  public static final int avd_show_password = 2131230820;
  /**
   * Merged by name with the static-block fields, which add 2131230888, 2131230889, 2131230895,
   * 2131230896 and 2131230898, the chat_ identifiers form one unbroken run from 2131230888 to
   * 2131230905.
   */
  public static final int chat_footer_menu_item = 2131230890;
  public static final int chat_ic_bubble = 2131230891;
  public static final int chat_ic_close = 2131230892;
  public static final int chat_ic_collapse = 2131230893;
  public static final int chat_ic_error = 2131230894;
  public static final int chat_ic_minimized_connecting = 2131230897;
  public static final int chat_menu_bottom_button = 2131230899;
  public static final int chat_menu_button = 2131230900;
  public static final int chat_menu_header = 2131230901;
  public static final int chat_menu_solo_button = 2131230902;
  public static final int chat_menu_speech_arrow = 2131230903;
  public static final int chat_menu_top_button = 2131230904;
  public static final int chat_minimized_message_indicator = 2131230905;
  /**
   * Past the chat_ run the values jump from 2131230905 to 2131230931, and such jumps recur between
   * name groups; only the ordering by name holds throughout, not a fixed step.
   */
  public static final int common_ic_clear = 2131230931;
  public static final int design_bottom_navigation_item_background = 2131230935;
  public static final int design_fab_background = 2131230936;
  public static final int design_ic_visibility = 2131230937;
  public static final int design_ic_visibility_off = 2131230938;
  public static final int design_password_eye = 2131230939;
  public static final int design_snackbar_background = 2131230940;
  public static final int ic_mtrl_chip_checked_black = 2131231051;
  public static final int ic_mtrl_chip_checked_circle = 2131231052;
  public static final int ic_mtrl_chip_close_circle = 2131231053;
  /**
   * Between ic_mtrl_chip_close_circle at 2131231053 and this entry at 2131231204, the static block
   * supplies kb_icon_favicon and kb_icon_hero at 2131231198 and 2131231199.
   */
  public static final int link_preview_arrow = 2131231204;
  public static final int mtrl_tabs_default_indicator = 2131231225;
  public static final int navigation_empty_icon = 2131231226;
  public static final int notification_action_background = 2131231228;
  public static final int notification_bg = 2131231230;
  public static final int notification_bg_low = 2131231231;
  public static final int notification_bg_low_normal = 2131231232;
  public static final int notification_bg_low_pressed = 2131231233;
  public static final int notification_bg_normal = 2131231234;
  public static final int notification_bg_normal_pressed = 2131231235;
  public static final int notification_icon_background = 2131231237;
  public static final int notification_template_icon_bg = 2131231238;
  public static final int notification_template_icon_low_bg = 2131231239;
  public static final int notification_tile_bg = 2131231240;
  public static final int notify_panel_notification_icon_bg = 2131231241;
  public static final int progress_indeterminate_horizontal_material = 2131231254;
  /**
   * The static block fills 2131231268, 2131231271 and 2131231273 around these entries, so merged
   * by name the salesforce_ identifiers run unbroken from 2131231268 to 2131231283.
   */
  public static final int salesforce_button = 2131231269;
  public static final int salesforce_button_solid = 2131231270;
  public static final int salesforce_horizontal_rule = 2131231272;
  public static final int salesforce_ic_message_send = 2131231274;
  public static final int salesforce_ic_minimize = 2131231275;
  public static final int salesforce_ic_warning = 2131231276;
  public static final int salesforce_loading_ball = 2131231277;
  public static final int salesforce_message_bubble_overlay = 2131231278;
  public static final int salesforce_message_bubble_received = 2131231279;
  public static final int salesforce_message_bubble_received_speech_arrow = 2131231280;
  public static final int salesforce_message_bubble_sent = 2131231281;
  public static final int salesforce_minimized_view = 2131231282;
  public static final int salesforce_minimized_view_toolbar = 2131231283;
  public static final int tooltip_frame_dark = 2131231311;
  public static final int tooltip_frame_light = 2131231312;
  /**
   * The last literal constant and the highest value in the class, 2131231313.
   */
  public static final int vector_drawable_progress_indeterminate_horizontal = 2131231313;


  /**
   * These blank finals have no initializer, so they are not compile-time constants: readers in
   * other classes load the field at run time, which first initializes this class, and the fields
   * cannot serve as case labels in a switch.
   */
  public static final int agent_initial_avatar;
  public static final int chat_button;
  public static final int chat_button_pressed;
  public static final int chat_ic_footer_menu;
  public static final int chat_ic_last_photo;
  public static final int chat_ic_photo_gallery;
  public static final int kb_icon_favicon;
  public static final int kb_icon_hero;
  public static final int salesforce_agent_avatar;
  public static final int salesforce_chat_service_icon;
  public static final int salesforce_ic_camera;


  static {
    // Java requires each blank static final to be assigned exactly once before class
    // initialization ends, so leaving one out here is a compile error; the values exist only once
    // this block has run.
    agent_initial_avatar = 2131230818;
    chat_button = 2131230888;
    chat_button_pressed = 2131230889;
    // 2131230895 and 2131230896 follow chat_ic_error at 2131230894, and 2131230898 follows
    // chat_ic_minimized_connecting at 2131230897, matching where these chat_ic_ names sort.
    chat_ic_footer_menu = 2131230895;
    chat_ic_last_photo = 2131230896;
    chat_ic_photo_gallery = 2131230898;
    kb_icon_favicon = 2131231198;
    kb_icon_hero = 2131231199;
    salesforce_agent_avatar = 2131231268;
    salesforce_chat_service_icon = 2131231271;
    salesforce_ic_camera = 2131231273;
  }
}
