package androidx.customview;
public final class R {
  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0a001e;
  }
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f0901c9;
    public static final int compat_button_inset_vertical_material = 0x7f0901ca;
    public static final int compat_button_padding_horizontal_material = 0x7f0901cb;
    public static final int compat_button_padding_vertical_material = 0x7f0901cc;
    public static final int compat_control_corner_material = 0x7f0901cd;
    public static final int compat_notification_large_icon_max_height = 0x7f0901ce;
    public static final int compat_notification_large_icon_max_width = 0x7f0901cf;
    public static final int notification_action_icon_size = 0x7f0901d0;
    public static final int notification_action_text_size = 0x7f0901d1;
    public static final int notification_big_circle_margin = 0x7f0901d2;
    public static final int notification_content_margin_start = 0x7f0901c6;
    public static final int notification_large_icon_height = 0x7f0901d3;
    public static final int notification_large_icon_width = 0x7f0901d4;
    public static final int notification_main_column_padding_top = 0x7f0901c7;
    public static final int notification_media_narrow_margin = 0x7f0901c8;
    public static final int notification_right_icon_size = 0x7f0901d5;
    public static final int notification_right_side_padding_top = 0x7f0901c5;
    public static final int notification_small_icon_background_padding = 0x7f0901d6;
    public static final int notification_small_icon_size_as_large = 0x7f0901d7;
    public static final int notification_subtext_size = 0x7f0901d8;
    public static final int notification_top_pad = 0x7f0901d9;
    public static final int notification_top_pad_large_text = 0x7f0901da;
  }
  public static final class drawable {
    public static final int notification_action_background = 0x7f02008b;
    public static final int notification_bg = 0x7f02008c;
    public static final int notification_bg_low = 0x7f02008d;
    public static final int notification_bg_low_normal = 0x7f02008e;
    public static final int notification_bg_low_pressed = 0x7f02008f;
    public static final int notification_bg_normal = 0x7f020090;
    public static final int notification_bg_normal_pressed = 0x7f020091;
    public static final int notification_icon_background = 0x7f020092;
    public static final int notification_template_icon_bg = 0x7f02009b;
    public static final int notification_template_icon_low_bg = 0x7f02009c;
    public static final int notification_tile_bg = 0x7f020093;
    public static final int notify_panel_notification_icon_bg = 0x7f020094;
  }
  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f0802e9;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f0802ea;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0802ef;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f0802eb;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f0802ec;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f0802ed;
    public static final int Widget_Compat_NotificationActionText = 0x7f0802ee;
  }
  public static final class color {
    public static final int notification_action_color_filter = 0x7f0d0072;
    public static final int notification_icon_bg_color = 0x7f0d0075;
    public static final int ripple_material_light = 0x7f0d0067;
    public static final int secondary_text_default_material_light = 0x7f0d0069;
  }
  public static final class id {
    public static final int action_container = 0x7f0c01e0;
    public static final int action_divider = 0x7f0c01eb;
    public static final int action_image = 0x7f0c01e1;
    public static final int action_text = 0x7f0c01e2;
    public static final int actions = 0x7f0c01ec;
    public static final int async = 0x7f0c014f;
    public static final int blocking = 0x7f0c0150;
    public static final int chronometer = 0x7f0c01ea;
    public static final int forever = 0x7f0c0151;
    public static final int icon = 0x7f0c015b;
    public static final int icon_group = 0x7f0c01ed;
    public static final int info = 0x7f0c01e6;
    public static final int italic = 0x7f0c0152;
    public static final int line1 = 0x7f0c0059;
    public static final int line3 = 0x7f0c005a;
    public static final int normal = 0x7f0c009b;
    public static final int notification_background = 0x7f0c01e8;
    public static final int notification_main_column = 0x7f0c01e4;
    public static final int notification_main_column_container = 0x7f0c01e3;
    public static final int right_icon = 0x7f0c01e7;
    public static final int right_side = 0x7f0c01e5;
    public static final int tag_transition_group = 0x7f0c0064;
    public static final int tag_unhandled_key_event_manager = 0x7f0c0065;
    public static final int tag_unhandled_key_listeners = 0x7f0c0066;
    public static final int text = 0x7f0c0068;
    public static final int text2 = 0x7f0c0069;
    public static final int time = 0x7f0c01e9;
    public static final int title = 0x7f0c006a;
  }
  public static final class attr {
    public static final int alpha = 0x7f0103f9;
    public static final int font = 0x7f010402;
    public static final int fontProviderAuthority = 0x7f0103fa;
    public static final int fontProviderCerts = 0x7f0103fd;
    public static final int fontProviderFetchStrategy = 0x7f0103fe;
    public static final int fontProviderFetchTimeout = 0x7f0103ff;
    public static final int fontProviderPackage = 0x7f0103fb;
    public static final int fontProviderQuery = 0x7f0103fc;
    public static final int fontStyle = 0x7f010401;
    public static final int fontVariationSettings = 0x7f010326;
    public static final int fontWeight = 0x7f010403;
    public static final int ttcIndex = 0x7f010404;
  }
  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f0b0084;
  }
  public static final class styleable {
    public static final int[] ColorStateListItem = { 0x010101a5, 0x0101031f, 0x7f0103f9 };
    public static final int ColorStateListItem_alpha = 2;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;
    public static final int[] FontFamily = { 0x7f0103fa, 0x7f0103fb, 0x7f0103fc, 0x7f0103fd, 0x7f0103fe, 0x7f0103ff, 0x7f010400 };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 3;
    public static final int FontFamily_fontProviderFetchStrategy = 4;
    public static final int FontFamily_fontProviderFetchTimeout = 5;
    public static final int FontFamily_fontProviderPackage = 1;
    public static final int FontFamily_fontProviderQuery = 2;
    public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f010326, 0x7f010401, 0x7f010402, 0x7f010403, 0x7f010404 };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 7;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 5;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int[] GradientColor = { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_type = 2;
    public static final int[] GradientColorItem = { 0x010101a5, 0x01010514 };
    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;
  }
  public static final class layout {
    public static final int notification_action = 0x7f030069;
    public static final int notification_action_tombstone = 0x7f03006a;
    public static final int notification_template_custom_big = 0x7f03006b;
    public static final int notification_template_icon_group = 0x7f03006c;
    public static final int notification_template_part_chronometer = 0x7f03006d;
    public static final int notification_template_part_time = 0x7f03006e;
  }
}
