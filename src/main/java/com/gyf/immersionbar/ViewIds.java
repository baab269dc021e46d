/*
 * Holds a flat table of named int identifiers as public static fields, read directly as
 * ViewIds.name by any code that needs one. There is no logic here: the class is abstract and has
 * no instance members, so it only acts as a namespace. The fields are listed in character-code
 * order of their names, and their values rise strictly from first to last, so no two names share a
 * value.
 */
package com.gyf.immersionbar;

/**
 * Being abstract with no abstract members only blocks direct instantiation. Every field is static,
 * so reading one never needs an instance.
 */
public abstract class ViewIds {
  /**
   * The fields are not final, so the compiler does not inline them into callers as constant
   * expressions. Each read fetches the current value, and any code in the program may reassign a
   * field, which then changes what every later reader sees. They also cannot serve as switch case
   * labels, which require constants.
   */
  public static int accessibility_action_clickable_span = 0x7f0a001c;
  /**
   * The thirty-two custom action ids run consecutively from _0 at 0x7f0a001d to _9 at 0x7f0a003c,
   * but they follow the string order of their names, not the numeric order of their suffixes. _1
   * is 0x7f0a001e, then _10 through _19 follow, and _2 lands at 0x7f0a0029. Adding an action index
   * to the value of _0 therefore gives the wrong id for any index above 1. For example, index 2
   * yields 0x7f0a001f, which is _10.
   */
  public static int accessibility_custom_action_0 = 0x7f0a001d;
  public static int accessibility_custom_action_1 = 0x7f0a001e;
  public static int accessibility_custom_action_10 = 0x7f0a001f;
  public static int accessibility_custom_action_11 = 0x7f0a0020;
  public static int accessibility_custom_action_12 = 0x7f0a0021;
  public static int accessibility_custom_action_13 = 0x7f0a0022;
  public static int accessibility_custom_action_14 = 0x7f0a0023;
  public static int accessibility_custom_action_15 = 0x7f0a0024;
  public static int accessibility_custom_action_16 = 0x7f0a0025;
  public static int accessibility_custom_action_17 = 0x7f0a0026;
  public static int accessibility_custom_action_18 = 0x7f0a0027;
  public static int accessibility_custom_action_19 = 0x7f0a0028;
  public static int accessibility_custom_action_2 = 0x7f0a0029;
  public static int accessibility_custom_action_20 = 0x7f0a002a;
  public static int accessibility_custom_action_21 = 0x7f0a002b;
  public static int accessibility_custom_action_22 = 0x7f0a002c;
  public static int accessibility_custom_action_23 = 0x7f0a002d;
  public static int accessibility_custom_action_24 = 0x7f0a002e;
  public static int accessibility_custom_action_25 = 0x7f0a002f;
  public static int accessibility_custom_action_26 = 0x7f0a0030;
  public static int accessibility_custom_action_27 = 0x7f0a0031;
  public static int accessibility_custom_action_28 = 0x7f0a0032;
  public static int accessibility_custom_action_29 = 0x7f0a0033;
  public static int accessibility_custom_action_3 = 0x7f0a0034;
  public static int accessibility_custom_action_30 = 0x7f0a0035;
  public static int accessibility_custom_action_31 = 0x7f0a0036;
  public static int accessibility_custom_action_4 = 0x7f0a0037;
  public static int accessibility_custom_action_5 = 0x7f0a0038;
  public static int accessibility_custom_action_6 = 0x7f0a0039;
  public static int accessibility_custom_action_7 = 0x7f0a003a;
  public static int accessibility_custom_action_8 = 0x7f0a003b;
  public static int accessibility_custom_action_9 = 0x7f0a003c;
  /**
   * From here the values keep rising but are not always one apart. accessibility_custom_action_9
   * ends at 0x7f0a003c and action_bar starts at 0x7f0a0047, so a field's id cannot be derived from
   * its neighbour's.
   */
  public static int action_bar = 0x7f0a0047;
  public static int action_bar_activity_content = 0x7f0a0048;
  public static int action_bar_container = 0x7f0a0049;
  public static int action_bar_root = 0x7f0a004a;
  public static int action_bar_spinner = 0x7f0a004b;
  public static int action_bar_subtitle = 0x7f0a004c;
  public static int action_bar_title = 0x7f0a004d;
  public static int action_container = 0x7f0a004e;
  public static int action_context_bar = 0x7f0a004f;
  public static int action_divider = 0x7f0a0050;
  public static int action_image = 0x7f0a0051;
  public static int action_menu_divider = 0x7f0a0052;
  public static int action_menu_presenter = 0x7f0a0053;
  public static int action_mode_bar = 0x7f0a0054;
  public static int action_mode_bar_stub = 0x7f0a0055;
  public static int action_mode_close_button = 0x7f0a0056;
  public static int action_text = 0x7f0a0057;
  public static int actions = 0x7f0a0058;
  public static int activity_chooser_view_content = 0x7f0a0059;
  /**
   * add at 0x7f0a005a is followed by alertTitle at 0x7f0a0063, another jump larger than one.
   */
  public static int add = 0x7f0a005a;
  public static int alertTitle = 0x7f0a0063;
  public static int async = 0x7f0a007d;
  public static int blocking = 0x7f0a0089;
  public static int buttonPanel = 0x7f0a0096;
  public static int checkbox = 0x7f0a00af;
  public static int checked = 0x7f0a00b2;
  public static int chronometer = 0x7f0a00b4;
  public static int content = 0x7f0a00c6;
  public static int contentPanel = 0x7f0a00c7;
  public static int custom = 0x7f0a00d4;
  public static int customPanel = 0x7f0a00d5;
  public static int decor_content_parent = 0x7f0a00df;
  public static int default_activity_button = 0x7f0a00e0;
  public static int dialog_button = 0x7f0a00f5;
  public static int edit_query = 0x7f0a0127;
  public static int expand_activities_button = 0x7f0a0131;
  public static int expanded_menu = 0x7f0a0132;
  public static int forever = 0x7f0a0144;
  public static int fragment_container_view_tag = 0x7f0a0145;
  public static int group_divider = 0x7f0a0152;
  public static int home = 0x7f0a016e;
  public static int icon = 0x7f0a0175;
  public static int icon_group = 0x7f0a0179;
  public static int image = 0x7f0a0180;
  /**
   * The three immersion ids are consecutive, 0x7f0a0182 to 0x7f0a0184, and are the only names here
   * with that prefix.
   */
  public static int immersion_fits_layout_overlap = 0x7f0a0182;
  public static int immersion_navigation_bar_view = 0x7f0a0183;
  public static int immersion_status_bar_view = 0x7f0a0184;
  public static int info = 0x7f0a0187;
  public static int italic = 0x7f0a018b;
  public static int line1 = 0x7f0a01ae;
  public static int line3 = 0x7f0a01af;
  /**
   * listMode precedes list_item because the ordering compares character codes, and uppercase 'M'
   * comes before '_'. The same rule places titleDividerNoCustom before title_template.
   */
  public static int listMode = 0x7f0a01b1;
  public static int list_item = 0x7f0a01b2;
  public static int message = 0x7f0a022c;
  public static int multiply = 0x7f0a0250;
  public static int none = 0x7f0a0263;
  public static int normal = 0x7f0a0265;
  public static int notification_background = 0x7f0a0268;
  public static int notification_main_column = 0x7f0a026f;
  public static int notification_main_column_container = 0x7f0a0270;
  public static int off = 0x7f0a027d;
  public static int on = 0x7f0a0280;
  public static int parentPanel = 0x7f0a0289;
  public static int progress_circular = 0x7f0a02b2;
  public static int progress_horizontal = 0x7f0a02b3;
  public static int radio = 0x7f0a02b6;
  public static int right_icon = 0x7f0a02eb;
  public static int right_side = 0x7f0a02ec;
  public static int screen = 0x7f0a02f6;
  public static int scrollIndicatorDown = 0x7f0a02f8;
  public static int scrollIndicatorUp = 0x7f0a02f9;
  public static int scrollView = 0x7f0a02fa;
  public static int search_badge = 0x7f0a02fd;
  public static int search_bar = 0x7f0a02fe;
  public static int search_button = 0x7f0a0300;
  public static int search_close_btn = 0x7f0a0301;
  public static int search_edit_frame = 0x7f0a0302;
  public static int search_go_btn = 0x7f0a0303;
  public static int search_mag_icon = 0x7f0a0304;
  public static int search_plate = 0x7f0a0305;
  public static int search_src_text = 0x7f0a0306;
  /**
   * search_voice_btn jumps from the 0x7f0a0306 of search_src_text to 0x7f0a0314, so the search ids
   * are not one unbroken run.
   */
  public static int search_voice_btn = 0x7f0a0314;
  public static int select_dialog_listview = 0x7f0a0317;
  public static int shortcut = 0x7f0a0321;
  public static int spacer = 0x7f0a032e;
  public static int special_effects_controller_view_tag = 0x7f0a032f;
  public static int split_action_bar = 0x7f0a0332;
  public static int src_atop = 0x7f0a0337;
  public static int src_in = 0x7f0a0338;
  public static int src_over = 0x7f0a0339;
  public static int submenuarrow = 0x7f0a0345;
  public static int submit_area = 0x7f0a0346;
  public static int tabMode = 0x7f0a034b;
  /**
   * The thirteen tag_ ids form one unbroken run from 0x7f0a034c to 0x7f0a0358, each exactly one
   * above the last.
   */
  public static int tag_accessibility_actions = 0x7f0a034c;
  public static int tag_accessibility_clickable_spans = 0x7f0a034d;
  public static int tag_accessibility_heading = 0x7f0a034e;
  public static int tag_accessibility_pane_title = 0x7f0a034f;
  public static int tag_on_apply_window_listener = 0x7f0a0350;
  public static int tag_on_receive_content_listener = 0x7f0a0351;
  public static int tag_on_receive_content_mime_types = 0x7f0a0352;
  public static int tag_screen_reader_focusable = 0x7f0a0353;
  public static int tag_state_description = 0x7f0a0354;
  public static int tag_transition_group = 0x7f0a0355;
  public static int tag_unhandled_key_event_manager = 0x7f0a0356;
  public static int tag_unhandled_key_listeners = 0x7f0a0357;
  public static int tag_window_insets_animation_callback = 0x7f0a0358;
  public static int text = 0x7f0a0359;
  public static int text2 = 0x7f0a035a;
  public static int textSpacerNoButtons = 0x7f0a035c;
  public static int textSpacerNoTitle = 0x7f0a035d;
  public static int time = 0x7f0a036b;
  public static int title = 0x7f0a036c;
  public static int titleDividerNoCustom = 0x7f0a036d;
  public static int title_template = 0x7f0a036f;
  public static int topPanel = 0x7f0a0373;
  public static int unchecked = 0x7f0a039f;
  public static int uniform = 0x7f0a03a0;
  public static int up = 0x7f0a03a2;
  public static int view_tree_lifecycle_owner = 0x7f0a03bf;
  public static int view_tree_saved_state_registry_owner = 0x7f0a03c1;
  public static int view_tree_view_model_store_owner = 0x7f0a03c2;
  public static int visible_removing_fragment_view_tag = 0x7f0a03c4;
  /**
   * Every value in the table shares the high half 0x7f0a and lies between 0x7f0a001c and this last
   * one, 0x7f0a03d1.
   */
  public static int wrap_content = 0x7f0a03d1;
}
