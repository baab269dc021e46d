/*
 * Holds int identifiers, one public static field per name, which other code reads as
 * IdResources.name to refer to an item by number. Nothing here runs: the class has no methods, and
 * each field is set once by its initializer when the class is first initialized. Every value has
 * the same upper half, 0x7f0a, and the values rise as the field names are sorted by character
 * code, so each number is unique within the class. The fields are not final, so any code can
 * reassign one, and every later reader then sees the new number.
 */
package app.ui;

/**
 * The class is abstract and declares no constructor, so the implicit constructor cannot create an
 * instance and the fields are reached only through the class name. A subclass could still be
 * written, but it would share these same static fields rather than get copies of them.
 */
public abstract class IdResources {
    /**
     * Worked example for reading any value here: 0x7f0a001c is 0x7f0a0000 plus 0x1c, that is
     * 2131361792 plus 28, giving 2131361820. The top byte 0x7f leaves the sign bit clear, so this
     * value and every other value in the class is a positive int.
     */
    public static int accessibility_action_clickable_span = 0x7f0a001c;
    /**
     * None of these fields is final, so none is a compile-time constant. None can serve as a case
     * label in a switch, and callers read the current field value at run time instead of having
     * the number copied into their own code. A caller that compares an id against these fields
     * must therefore use if and else with ==.
     */
    public static int accessibility_custom_action_0 = 0x7f0a001d;
    public static int accessibility_custom_action_1 = 0x7f0a001e;
    /**
     * The suffixes are ordered as text, not as numbers. _10 (0x7f0a001f) comes right after _1
     * (0x7f0a001e) and before _2 (0x7f0a0029), so adding an index to the value of _0 does not
     * reach the field with that suffix. For example, _0 plus 2 gives 0x7f0a001f, which belongs to
     * _10, not _2.
     */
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
     * The numbers are not contiguous. After 0x7f0a003c the next value is 0x7f0a0045, so this class
     * assigns none of the eight numbers 0x7f0a003d through 0x7f0a0044. One field's value can be
     * derived from another's by arithmetic only within a run that has been checked to be
     * consecutive.
     */
    public static int action_bar = 0x7f0a0045;
    public static int action_bar_activity_content = 0x7f0a0046;
    public static int action_bar_container = 0x7f0a0047;
    public static int action_bar_root = 0x7f0a0048;
    public static int action_bar_spinner = 0x7f0a0049;
    public static int action_bar_subtitle = 0x7f0a004a;
    public static int action_bar_title = 0x7f0a004b;
    public static int action_container = 0x7f0a004c;
    public static int action_context_bar = 0x7f0a004d;
    public static int action_divider = 0x7f0a004e;
    public static int action_image = 0x7f0a004f;
    public static int action_menu_divider = 0x7f0a0050;
    public static int action_menu_presenter = 0x7f0a0051;
    public static int action_mode_bar = 0x7f0a0052;
    public static int action_mode_bar_stub = 0x7f0a0053;
    public static int action_mode_close_button = 0x7f0a0054;
    public static int action_text = 0x7f0a0055;
    public static int actions = 0x7f0a0056;
    public static int activity_chooser_view_content = 0x7f0a0057;
    public static int add = 0x7f0a0058;
    public static int alertTitle = 0x7f0a005c;
    /**
     * Each color channel has three fields with consecutive values, in label, seeker, value order.
     * Alpha runs from 0x7f0a0069 to 0x7f0a006b here. Blue, green and red follow the same pattern
     * at 0x83 to 0x85, 0x140 to 0x142 and 0x2a2 to 0x2a4.
     */
    public static int alpha_label = 0x7f0a0069;
    public static int alpha_seeker = 0x7f0a006a;
    public static int alpha_value = 0x7f0a006b;
    public static int argbView = 0x7f0a0073;
    public static int async = 0x7f0a0076;
    public static int blocking = 0x7f0a0082;
    public static int blue_label = 0x7f0a0083;
    public static int blue_seeker = 0x7f0a0084;
    public static int blue_value = 0x7f0a0085;
    public static int bottom = 0x7f0a0088;
    public static int buttonPanel = 0x7f0a008f;
    public static int checkbox = 0x7f0a00a8;
    public static int checked = 0x7f0a00ab;
    public static int chronometer = 0x7f0a00ad;
    /**
     * colorArgbPage through color_view take five consecutive values, 0xb5 to 0xb9. color_view
     * sorts last because the underscore has a higher character code than any capital letter.
     */
    public static int colorArgbPage = 0x7f0a00b5;
    public static int colorChooserPager = 0x7f0a00b6;
    public static int colorChooserPagerDots = 0x7f0a00b7;
    public static int colorPresetGrid = 0x7f0a00b8;
    public static int color_view = 0x7f0a00b9;
    public static int content = 0x7f0a00bf;
    public static int contentPanel = 0x7f0a00c0;
    public static int custom = 0x7f0a00cd;
    public static int customPanel = 0x7f0a00ce;
    public static int decor_content_parent = 0x7f0a00d8;
    public static int default_activity_button = 0x7f0a00d9;
    public static int dialog_button = 0x7f0a00ee;
    public static int edit_query = 0x7f0a0118;
    public static int end = 0x7f0a011b;
    public static int expand_activities_button = 0x7f0a0122;
    public static int expanded_menu = 0x7f0a0123;
    public static int forever = 0x7f0a0135;
    public static int green_label = 0x7f0a0140;
    public static int green_seeker = 0x7f0a0141;
    public static int green_value = 0x7f0a0142;
    public static int group_divider = 0x7f0a0143;
    public static int hexPrefixView = 0x7f0a0153;
    public static int hexValueView = 0x7f0a0154;
    public static int home = 0x7f0a015b;
    public static int horizontal = 0x7f0a015e;
    public static int icon = 0x7f0a0162;
    public static int icon_group = 0x7f0a0167;
    public static int image = 0x7f0a016f;
    public static int info = 0x7f0a0176;
    public static int italic = 0x7f0a017a;
    public static int item_touch_helper_previous_elevation = 0x7f0a018b;
    public static int left = 0x7f0a0199;
    public static int line1 = 0x7f0a019d;
    public static int line3 = 0x7f0a019e;
    public static int listMode = 0x7f0a01a0;
    public static int list_item = 0x7f0a01a1;
    public static int literal = 0x7f0a01a2;
    /**
     * The md_ fields span 0x7f0a01fe to 0x7f0a0212, with holes at 0x205, 0x206, 0x208, 0x209 and
     * 0x20c. Their count, sixteen, is therefore five less than the twenty-one numbers in that
     * span.
     */
    public static int md_button_layout = 0x7f0a01fe;
    public static int md_button_negative = 0x7f0a01ff;
    public static int md_button_neutral = 0x7f0a0200;
    public static int md_button_positive = 0x7f0a0201;
    public static int md_checkbox_prompt = 0x7f0a0202;
    public static int md_content_layout = 0x7f0a0203;
    public static int md_control = 0x7f0a0204;
    public static int md_icon_title = 0x7f0a0207;
    public static int md_recyclerview_content = 0x7f0a020a;
    public static int md_root = 0x7f0a020b;
    public static int md_scrollview_content = 0x7f0a020d;
    public static int md_scrollview_frame_content = 0x7f0a020e;
    public static int md_text_message = 0x7f0a020f;
    public static int md_text_title = 0x7f0a0210;
    public static int md_title = 0x7f0a0211;
    public static int md_title_layout = 0x7f0a0212;
    public static int message = 0x7f0a0213;
    public static int multiply = 0x7f0a0237;
    public static int none = 0x7f0a024a;
    public static int normal = 0x7f0a024c;
    public static int notification_background = 0x7f0a024f;
    public static int notification_main_column = 0x7f0a0256;
    public static int notification_main_column_container = 0x7f0a0257;
    public static int off = 0x7f0a0264;
    public static int on = 0x7f0a0267;
    public static int parentPanel = 0x7f0a0270;
    public static int preview_frame = 0x7f0a0296;
    public static int progress_circular = 0x7f0a0299;
    public static int progress_horizontal = 0x7f0a029a;
    public static int radio = 0x7f0a029d;
    public static int red_label = 0x7f0a02a2;
    public static int red_seeker = 0x7f0a02a3;
    public static int red_value = 0x7f0a02a4;
    public static int right = 0x7f0a02cf;
    public static int right_icon = 0x7f0a02d2;
    public static int right_side = 0x7f0a02d3;
    public static int screen = 0x7f0a02dd;
    public static int scrollIndicatorDown = 0x7f0a02df;
    public static int scrollIndicatorUp = 0x7f0a02e0;
    public static int scrollView = 0x7f0a02e1;
    public static int search_badge = 0x7f0a02e4;
    public static int search_bar = 0x7f0a02e5;
    public static int search_button = 0x7f0a02e7;
    public static int search_close_btn = 0x7f0a02e8;
    public static int search_edit_frame = 0x7f0a02e9;
    public static int search_go_btn = 0x7f0a02ea;
    public static int search_mag_icon = 0x7f0a02eb;
    public static int search_plate = 0x7f0a02ec;
    public static int search_src_text = 0x7f0a02ed;
    public static int search_voice_btn = 0x7f0a02fb;
    public static int select_dialog_listview = 0x7f0a02fe;
    public static int shortcut = 0x7f0a0308;
    public static int spacer = 0x7f0a0315;
    public static int split_action_bar = 0x7f0a0319;
    public static int src_atop = 0x7f0a031e;
    public static int src_in = 0x7f0a031f;
    public static int src_over = 0x7f0a0320;
    public static int start = 0x7f0a0322;
    public static int submenuarrow = 0x7f0a032c;
    public static int submit_area = 0x7f0a032d;
    public static int tabMode = 0x7f0a0332;
    /**
     * The tag_ fields run from 0x333 to 0x336 without a break, then skip to 0x33a and again to
     * 0x33c. From 0x33c to 0x33e they are consecutive again.
     */
    public static int tag_accessibility_actions = 0x7f0a0333;
    public static int tag_accessibility_clickable_spans = 0x7f0a0334;
    public static int tag_accessibility_heading = 0x7f0a0335;
    public static int tag_accessibility_pane_title = 0x7f0a0336;
    public static int tag_screen_reader_focusable = 0x7f0a033a;
    public static int tag_transition_group = 0x7f0a033c;
    public static int tag_unhandled_key_event_manager = 0x7f0a033d;
    public static int tag_unhandled_key_listeners = 0x7f0a033e;
    public static int text = 0x7f0a0340;
    public static int text2 = 0x7f0a0341;
    public static int textSpacerNoButtons = 0x7f0a0343;
    public static int textSpacerNoTitle = 0x7f0a0344;
    public static int time = 0x7f0a0352;
    public static int title = 0x7f0a0353;
    public static int titleDividerNoCustom = 0x7f0a0354;
    public static int title_template = 0x7f0a0356;
    public static int top = 0x7f0a0359;
    public static int topPanel = 0x7f0a035a;
    public static int unchecked = 0x7f0a0386;
    public static int uniform = 0x7f0a0387;
    public static int up = 0x7f0a0389;
    public static int upper = 0x7f0a038c;
    public static int vertical = 0x7f0a03a2;
    /**
     * wrap_content holds the largest value, 0x7f0a03b8. As the last name in character-code order,
     * it closes the rising sequence that begins at 0x7f0a001c.
     */
    public static int wrap_content = 0x7f0a03b8;
}
