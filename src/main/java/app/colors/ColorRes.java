/*
 * Holds a flat table of named integer ids for colors, one public static int per name, with no
 * methods and no logic. Callers read a field such as ColorRes.design_error and pass the number on;
 * nothing here turns it into an actual color. The values rise strictly in declaration order and no
 * two fields share a value, so each number maps back to exactly one name. The fields are not
 * final, so they are set when the class is initialized and can be reassigned later by any code,
 * after which every reader sees the new value.
 */
package app.colors;

/**
  * Color resource ids.
  */
public abstract class ColorRes {
  /**
   * Each field is a public static int that is not final, so it is not a compile-time constant. The
   * Java compiler does not copy its value into callers, and each read goes to this field at run
   * time. The names cannot serve as case labels in a switch. The first read of any field
   * initializes the class and runs every initializer here, top to bottom.
   */
  public static int _xpopup_content_color = 2131099648;
  public static int _xpopup_dark_color = 2131099649;
  public static int _xpopup_light_color = 2131099650;
  public static int _xpopup_list_dark_divider = 2131099651;
  public static int _xpopup_list_divider = 2131099652;
  public static int _xpopup_title_color = 2131099653;
  public static int _xpopup_white_color = 2131099654;
  /**
   * Entries are ordered by name as text, underscores included, and through this run the values
   * climb by one per entry, from 2131099655 up to 2131099679.
   */
  public static int abc_background_cache_hint_selector_material_dark = 2131099655;
  public static int abc_background_cache_hint_selector_material_light = 2131099656;
  public static int abc_btn_colored_borderless_text_material = 2131099657;
  public static int abc_btn_colored_text_material = 2131099658;
  public static int abc_color_highlight_material = 2131099659;
  public static int abc_decor_view_status_guard = 2131099660;
  public static int abc_decor_view_status_guard_light = 2131099661;
  public static int abc_hint_foreground_material_dark = 2131099662;
  public static int abc_hint_foreground_material_light = 2131099663;
  public static int abc_primary_text_disable_only_material_dark = 2131099664;
  public static int abc_primary_text_disable_only_material_light = 2131099665;
  public static int abc_primary_text_material_dark = 2131099666;
  public static int abc_primary_text_material_light = 2131099667;
  public static int abc_search_url_text = 2131099668;
  public static int abc_search_url_text_normal = 2131099669;
  public static int abc_search_url_text_pressed = 2131099670;
  public static int abc_search_url_text_selected = 2131099671;
  public static int abc_secondary_text_material_dark = 2131099672;
  public static int abc_secondary_text_material_light = 2131099673;
  public static int abc_tint_btn_checkable = 2131099674;
  public static int abc_tint_default = 2131099675;
  public static int abc_tint_edittext = 2131099676;
  public static int abc_tint_seek_thumb = 2131099677;
  public static int abc_tint_spinner = 2131099678;
  public static int abc_tint_switch_track = 2131099679;
  /**
   * The numbering skips from 2131099679 to 2131099681 here, so the ids are not contiguous; code
   * must read each field by name rather than add an offset to an earlier id.
   */
  public static int accent_material_dark = 2131099681;
  public static int accent_material_light = 2131099682;
  public static int androidx_core_ripple_material_light = 2131099684;
  public static int androidx_core_secondary_text_default_material_light = 2131099685;
  /**
   * Fields whose names differ only in a trailing _dark or _light appear as adjacent pairs, and in
   * every such pair here the _dark value is one below the _light value, as with these two,
   * 2131099690 and 2131099691.
   */
  public static int background_floating_material_dark = 2131099690;
  public static int background_floating_material_light = 2131099691;
  public static int background_material_dark = 2131099692;
  public static int background_material_light = 2131099693;
  /**
   * The values jump from 2131099693 to 2131099719 between the background and bright_foreground
   * entries, another break that rules out deriving one id from another.
   */
  public static int bright_foreground_disabled_material_dark = 2131099719;
  public static int bright_foreground_disabled_material_light = 2131099720;
  public static int bright_foreground_inverse_material_dark = 2131099721;
  public static int bright_foreground_inverse_material_light = 2131099722;
  public static int bright_foreground_material_dark = 2131099723;
  public static int bright_foreground_material_light = 2131099724;
  public static int button_material_dark = 2131099725;
  public static int button_material_light = 2131099726;
  /**
   * These two carry dark and light inside the name rather than at its end, yet still sit in name
   * order, 2131099731 before 2131099732.
   */
  public static int cardview_dark_background = 2131099731;
  public static int cardview_light_background = 2131099732;
  public static int cardview_shadow_end_color = 2131099733;
  public static int cardview_shadow_start_color = 2131099734;
  public static int design_bottom_navigation_shadow_color = 2131099759;
  public static int design_box_stroke_color = 2131099760;
  /**
   * The thirteen design_dark_default_color_ fields mirror the thirteen design_default_color_
   * fields below, with the same suffixes in the same order, so each dark id is exactly 13 below
   * its counterpart: design_dark_default_color_background is 2131099761 and
   * design_default_color_background is 2131099774.
   */
  public static int design_dark_default_color_background = 2131099761;
  public static int design_dark_default_color_error = 2131099762;
  public static int design_dark_default_color_on_background = 2131099763;
  public static int design_dark_default_color_on_error = 2131099764;
  public static int design_dark_default_color_on_primary = 2131099765;
  public static int design_dark_default_color_on_secondary = 2131099766;
  public static int design_dark_default_color_on_surface = 2131099767;
  public static int design_dark_default_color_primary = 2131099768;
  public static int design_dark_default_color_primary_dark = 2131099769;
  public static int design_dark_default_color_primary_variant = 2131099770;
  public static int design_dark_default_color_secondary = 2131099771;
  public static int design_dark_default_color_secondary_variant = 2131099772;
  public static int design_dark_default_color_surface = 2131099773;
  /**
   * This run ends at 2131099786 with surface, which is the last dark entry, 2131099773, plus 13.
   */
  public static int design_default_color_background = 2131099774;
  public static int design_default_color_error = 2131099775;
  public static int design_default_color_on_background = 2131099776;
  public static int design_default_color_on_error = 2131099777;
  public static int design_default_color_on_primary = 2131099778;
  public static int design_default_color_on_secondary = 2131099779;
  public static int design_default_color_on_surface = 2131099780;
  public static int design_default_color_primary = 2131099781;
  public static int design_default_color_primary_dark = 2131099782;
  public static int design_default_color_primary_variant = 2131099783;
  public static int design_default_color_secondary = 2131099784;
  public static int design_default_color_secondary_variant = 2131099785;
  public static int design_default_color_surface = 2131099786;
  public static int design_error = 2131099787;
  public static int design_fab_shadow_end_color = 2131099788;
  public static int design_fab_shadow_mid_color = 2131099789;
  public static int design_fab_shadow_start_color = 2131099790;
  public static int design_fab_stroke_end_inner_color = 2131099791;
  public static int design_fab_stroke_end_outer_color = 2131099792;
  public static int design_fab_stroke_top_inner_color = 2131099793;
  public static int design_fab_stroke_top_outer_color = 2131099794;
  public static int design_icon_tint = 2131099795;
  public static int design_snackbar_background_color = 2131099796;
  public static int dim_foreground_disabled_material_dark = 2131099797;
  public static int dim_foreground_disabled_material_light = 2131099798;
  public static int dim_foreground_material_dark = 2131099799;
  public static int dim_foreground_material_light = 2131099800;
  public static int error_color_material_dark = 2131099801;
  public static int error_color_material_light = 2131099802;
  public static int foreground_material_dark = 2131099803;
  public static int foreground_material_light = 2131099804;
  public static int highlighted_text_material_dark = 2131099809;
  public static int highlighted_text_material_light = 2131099810;
  /**
   * The values jump from 2131099810 to 2131100148 at this entry, the widest break in the table,
   * and then resume climbing by one through 2131100153.
   */
  public static int material_blue_grey_800 = 2131100148;
  public static int material_blue_grey_900 = 2131100149;
  public static int material_blue_grey_950 = 2131100150;
  public static int material_cursor_color = 2131100151;
  public static int material_deep_teal_200 = 2131100152;
  public static int material_deep_teal_500 = 2131100153;
  public static int material_grey_100 = 2131100220;
  public static int material_grey_300 = 2131100221;
  /**
   * material_grey_50 sits after material_grey_300 because the ordering follows the name as text,
   * not the number inside it; its value, 2131100222, follows the same textual order.
   */
  public static int material_grey_50 = 2131100222;
  public static int material_grey_600 = 2131100223;
  public static int material_grey_800 = 2131100224;
  public static int material_grey_850 = 2131100225;
  public static int material_grey_900 = 2131100226;
  /**
   * The material_on_ entries run unbroken from 2131100231 to 2131100240, ten ids in a row.
   */
  public static int material_on_background_disabled = 2131100231;
  public static int material_on_background_emphasis_high_type = 2131100232;
  public static int material_on_background_emphasis_medium = 2131100233;
  public static int material_on_primary_disabled = 2131100234;
  public static int material_on_primary_emphasis_high_type = 2131100235;
  public static int material_on_primary_emphasis_medium = 2131100236;
  public static int material_on_surface_disabled = 2131100237;
  public static int material_on_surface_emphasis_high_type = 2131100238;
  public static int material_on_surface_emphasis_medium = 2131100239;
  public static int material_on_surface_stroke = 2131100240;
  public static int material_slider_active_tick_marks_color = 2131100267;
  public static int material_slider_active_track_color = 2131100268;
  public static int material_slider_halo_color = 2131100269;
  public static int material_slider_inactive_tick_marks_color = 2131100270;
  public static int material_slider_inactive_track_color = 2131100271;
  public static int material_slider_thumb_color = 2131100272;
  public static int material_timepicker_button_background = 2131100273;
  public static int material_timepicker_button_stroke = 2131100274;
  public static int material_timepicker_clock_text_color = 2131100275;
  public static int material_timepicker_clockface = 2131100276;
  public static int material_timepicker_modebutton_tint = 2131100277;
  /**
   * The mtrl_ entries from here hold forty consecutive values, 2131100285 through 2131100324,
   * before the numbers skip to 2131100329.
   */
  public static int mtrl_btn_bg_color_selector = 2131100285;
  public static int mtrl_btn_ripple_color = 2131100286;
  public static int mtrl_btn_stroke_color_selector = 2131100287;
  public static int mtrl_btn_text_btn_bg_color_selector = 2131100288;
  public static int mtrl_btn_text_btn_ripple_color = 2131100289;
  public static int mtrl_btn_text_color_disabled = 2131100290;
  public static int mtrl_btn_text_color_selector = 2131100291;
  public static int mtrl_btn_transparent_bg_color = 2131100292;
  public static int mtrl_calendar_item_stroke_color = 2131100293;
  public static int mtrl_calendar_selected_range = 2131100294;
  public static int mtrl_card_view_foreground = 2131100295;
  public static int mtrl_card_view_ripple = 2131100296;
  public static int mtrl_chip_background_color = 2131100297;
  public static int mtrl_chip_close_icon_tint = 2131100298;
  public static int mtrl_chip_surface_color = 2131100299;
  public static int mtrl_chip_text_color = 2131100300;
  public static int mtrl_choice_chip_background_color = 2131100301;
  public static int mtrl_choice_chip_ripple_color = 2131100302;
  public static int mtrl_choice_chip_text_color = 2131100303;
  public static int mtrl_error = 2131100304;
  public static int mtrl_fab_bg_color_selector = 2131100305;
  public static int mtrl_fab_icon_text_color_selector = 2131100306;
  public static int mtrl_fab_ripple_color = 2131100307;
  public static int mtrl_filled_background_color = 2131100308;
  public static int mtrl_filled_icon_tint = 2131100309;
  public static int mtrl_filled_stroke_color = 2131100310;
  public static int mtrl_indicator_text_color = 2131100311;
  public static int mtrl_navigation_bar_colored_item_tint = 2131100312;
  public static int mtrl_navigation_bar_colored_ripple_color = 2131100313;
  public static int mtrl_navigation_bar_item_tint = 2131100314;
  public static int mtrl_navigation_bar_ripple_color = 2131100315;
  public static int mtrl_navigation_item_background_color = 2131100316;
  public static int mtrl_navigation_item_icon_tint = 2131100317;
  public static int mtrl_navigation_item_text_color = 2131100318;
  public static int mtrl_on_primary_text_btn_text_color_selector = 2131100319;
  public static int mtrl_on_surface_ripple_color = 2131100320;
  public static int mtrl_outlined_icon_tint = 2131100321;
  public static int mtrl_outlined_stroke_color = 2131100322;
  public static int mtrl_popupmenu_overlay_color = 2131100323;
  public static int mtrl_scrim_color = 2131100324;
  public static int mtrl_tabs_colored_ripple_color = 2131100329;
  public static int mtrl_tabs_icon_color_selector = 2131100330;
  public static int mtrl_tabs_icon_color_selector_colored = 2131100331;
  public static int mtrl_tabs_legacy_text_color_selector = 2131100332;
  public static int mtrl_tabs_ripple_color = 2131100333;
  public static int mtrl_text_btn_text_color_selector = 2131100334;
  public static int mtrl_textinput_default_box_stroke_color = 2131100335;
  public static int mtrl_textinput_disabled_color = 2131100336;
  public static int mtrl_textinput_filled_box_default_background_color = 2131100337;
  public static int mtrl_textinput_focused_box_stroke_color = 2131100338;
  public static int mtrl_textinput_hovered_box_stroke_color = 2131100339;
  public static int notification_action_color_filter = 2131100340;
  /**
   * After mtrl_ ends at 2131100340 the numbering skips 2131100341, so this entry takes 2131100342.
   */
  public static int notification_icon_bg_color = 2131100342;
  public static int primary_dark_material_dark = 2131100353;
  public static int primary_dark_material_light = 2131100354;
  public static int primary_material_dark = 2131100355;
  public static int primary_material_light = 2131100356;
  public static int primary_text_default_material_dark = 2131100357;
  public static int primary_text_default_material_light = 2131100358;
  public static int primary_text_disabled_material_dark = 2131100359;
  public static int primary_text_disabled_material_light = 2131100360;
  /**
   * The values jump from 2131100360 to 2131100365 before this pair, then climb by one through
   * 2131100376.
   */
  public static int ripple_material_dark = 2131100365;
  public static int ripple_material_light = 2131100366;
  public static int secondary_text_default_material_dark = 2131100367;
  public static int secondary_text_default_material_light = 2131100368;
  public static int secondary_text_disabled_material_dark = 2131100369;
  public static int secondary_text_disabled_material_light = 2131100370;
  public static int switch_thumb_disabled_material_dark = 2131100371;
  public static int switch_thumb_disabled_material_light = 2131100372;
  public static int switch_thumb_material_dark = 2131100373;
  public static int switch_thumb_material_light = 2131100374;
  public static int switch_thumb_normal_material_dark = 2131100375;
  public static int switch_thumb_normal_material_light = 2131100376;
  /**
   * The table ends at 2131100390, its largest value; a new field that broke the ascending,
   * duplicate-free order would break the one-to-one mapping from number to name that holds for
   * every entry above.
   */
  public static int tooltip_background_dark = 2131100389;
  public static int tooltip_background_light = 2131100390;
}
