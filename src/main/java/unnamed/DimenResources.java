/*
 * Integer constants used as identifiers for dimension resources: one default gap, sizes and
 * paddings for notification layouts, and compat button and notification-icon measurements.
 */
package unnamed;

/**
 * Each field is a static final int with a constant initializer, so Java inlines the value into the
 * code that uses it; changing a value here only reaches callers once they are recompiled too.
 */
public final class DimenResources {
  /**
   * default_gap is not part of the notification or compat groups below.
   */
  public static final int default_gap = 0x7f0700a7;
  public static final int notification_action_icon_size = 0x7f0701f3;
  public static final int notification_action_text_size = 0x7f0701f4;
  public static final int notification_big_circle_margin = 0x7f0701f5;
  public static final int notification_content_margin_start = 0x7f0701f6;
  public static final int notification_large_icon_height = 0x7f0701f7;
  public static final int notification_large_icon_width = 0x7f0701f8;
  public static final int notification_main_column_padding_top = 0x7f0701f9;
  public static final int notification_media_narrow_margin = 0x7f0701fa;
  public static final int notification_right_icon_size = 0x7f0701fb;
  public static final int notification_right_side_padding_top = 0x7f0701fc;
  public static final int notification_small_icon_background_padding = 0x7f0701fd;
  public static final int notification_small_icon_size_as_large = 0x7f0701fe;
  public static final int notification_subtext_size = 0x7f0701ff;
  public static final int notification_top_pad = 0x7f070200;
  public static final int notification_top_pad_large_text = 0x7f070201;
  /**
   * The compat values are numerically lower than the notification ones but are listed after them;
   * field order has no effect on the values.
   */
  public static final int compat_button_inset_horizontal_material = 0x7f07009e;
  public static final int compat_button_inset_vertical_material = 0x7f07009f;
  public static final int compat_button_padding_horizontal_material = 0x7f0700a0;
  public static final int compat_button_padding_vertical_material = 0x7f0700a1;
  public static final int compat_control_corner_material = 0x7f0700a2;
  public static final int compat_notification_large_icon_max_height = 0x7f0700a3;
  public static final int compat_notification_large_icon_max_width = 0x7f0700a4;
}
