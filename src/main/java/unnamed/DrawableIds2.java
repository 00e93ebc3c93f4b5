/*
 * Integer identifiers for drawable resources, kept as static constants.
 */
package unnamed;

public final class DrawableIds2 {
  /**
   * This value and every value through abc_textfield_search_material are compile-time constants.
   * The compiler copies each number into every class that reads it, so a changed value takes
   * effect elsewhere only after those classes are recompiled. They can also serve as switch case
   * labels.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230732;
  public static final int abc_action_bar_item_background_material = 2131230733;
  public static final int abc_btn_borderless_material = 2131230734;
  public static final int abc_btn_check_material = 2131230735;
  /**
   * Values rise in declaration order but not always by one: abc_btn_check_material is 2131230735
   * and the next is 2131230737. Distinctness matters more than adjacency here; all values in the
   * class differ from one another.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230737;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230738;
  public static final int abc_btn_colored_material = 2131230739;
  public static final int abc_btn_default_mtrl_shape = 2131230740;
  public static final int abc_btn_radio_material = 2131230741;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230743;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230744;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230745;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230746;
  public static final int abc_cab_background_internal_bg = 2131230747;
  public static final int abc_cab_background_top_material = 2131230748;
  public static final int abc_cab_background_top_mtrl_alpha = 2131230749;
  public static final int abc_control_background_material = 2131230750;
  public static final int abc_edit_text_material = 2131230752;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230756;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230758;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230759;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230761;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230762;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230763;
  public static final int abc_ic_star_black_16dp = 2131230765;
  public static final int abc_ic_star_black_36dp = 2131230766;
  public static final int abc_ic_star_half_black_16dp = 2131230768;
  public static final int abc_ic_star_half_black_36dp = 2131230769;
  public static final int abc_item_background_holo_dark = 2131230772;
  public static final int abc_item_background_holo_light = 2131230773;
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
  public static final int abc_ratingbar_small_material = 2131230790;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230791;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230792;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230793;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230794;
  public static final int abc_scrubber_track_mtrl_alpha = 2131230795;
  public static final int abc_seekbar_thumb_material = 2131230796;
  public static final int abc_seekbar_track_material = 2131230798;
  public static final int abc_spinner_mtrl_am_alpha = 2131230799;
  public static final int abc_spinner_textfield_background_material = 2131230800;
  public static final int abc_switch_thumb_material = 2131230801;
  public static final int abc_switch_track_mtrl_alpha = 2131230802;
  public static final int abc_tab_indicator_material = 2131230803;
  public static final int abc_tab_indicator_mtrl_alpha = 2131230804;
  public static final int abc_text_cursor_material = 2131230805;
  public static final int abc_textfield_activated_mtrl_alpha = 2131230812;
  public static final int abc_textfield_default_mtrl_alpha = 2131230813;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230814;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230815;
  public static final int abc_textfield_search_material = 2131230816;
  /**
   * ic_camera and ic_image are blank finals, so they are not constant expressions. Callers read
   * them at run time rather than inlining them. They cannot label a switch case, and they hold the
   * default zero only until class initialization reaches the static block.
   */
  public static final int ic_camera;
  public static final int ic_image;
  /**
   * This one has an initializer again, so, unlike the two fields above it, it is a compile-time
   * constant.
   */
  public static final int notification_template_icon_bg = 2131231238;

  static {
    // The values set here keep the ascending order that runs through the rest of the class.
    ic_camera = 2131230986;
    ic_image = 2131231032;
  }
}
