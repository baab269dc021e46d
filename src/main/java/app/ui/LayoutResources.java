/*
 * Holds int identifiers, one public static non-final field per name, which other code reads as
 * LayoutResources.name. Every value shares the upper half 0x7f0d, which differs from the 0x7f0a of
 * IdResources and the 0x7f02 of AnimatorResources, so no number here equals one in those classes.
 * As in those classes, the values rise with the names in character-code order, so each one is
 * unique.
 */
package app.ui;

/**
 * The class is abstract with no declared constructor, so it is never instantiated and its fields
 * are reached through the class name. Because the fields are not final, they are not compile-time
 * constants and cannot be used as switch case labels.
 */
public abstract class LayoutResources {
    /**
     * The abc_ fields fill 0x7f0d0011 to 0x7f0d002c with no gaps: twenty-eight values for
     * twenty-eight names.
     */
    public static int abc_action_bar_title_item = 0x7f0d0011;
    public static int abc_action_bar_up_container = 0x7f0d0012;
    public static int abc_action_menu_item_layout = 0x7f0d0013;
    public static int abc_action_menu_layout = 0x7f0d0014;
    public static int abc_action_mode_bar = 0x7f0d0015;
    public static int abc_action_mode_close_item_material = 0x7f0d0016;
    public static int abc_activity_chooser_view = 0x7f0d0017;
    public static int abc_activity_chooser_view_list_item = 0x7f0d0018;
    public static int abc_alert_dialog_button_bar_material = 0x7f0d0019;
    public static int abc_alert_dialog_material = 0x7f0d001a;
    public static int abc_alert_dialog_title_material = 0x7f0d001b;
    public static int abc_cascading_menu_item_layout = 0x7f0d001c;
    public static int abc_dialog_title_material = 0x7f0d001d;
    public static int abc_expanded_menu_layout = 0x7f0d001e;
    public static int abc_list_menu_item_checkbox = 0x7f0d001f;
    public static int abc_list_menu_item_icon = 0x7f0d0020;
    public static int abc_list_menu_item_layout = 0x7f0d0021;
    public static int abc_list_menu_item_radio = 0x7f0d0022;
    public static int abc_popup_menu_header_item_layout = 0x7f0d0023;
    public static int abc_popup_menu_item_layout = 0x7f0d0024;
    public static int abc_screen_content_include = 0x7f0d0025;
    public static int abc_screen_simple = 0x7f0d0026;
    public static int abc_screen_simple_overlay_action_mode = 0x7f0d0027;
    public static int abc_screen_toolbar = 0x7f0d0028;
    public static int abc_search_dropdown_item_icons_2line = 0x7f0d0029;
    public static int abc_search_view = 0x7f0d002a;
    public static int abc_select_dialog_material = 0x7f0d002b;
    public static int abc_tooltip = 0x7f0d002c;
    /**
     * custom_dialog jumps to 0x7f0d0049 after 0x7f0d002c. The md_ run that follows it has holes at
     * 0x86 to 0x88, 0x8a, 0x8b, 0x8d and 0x92.
     */
    public static int custom_dialog = 0x7f0d0049;
    public static int md_color_chooser_base_argb = 0x7f0d0080;
    public static int md_color_chooser_base_grid = 0x7f0d0081;
    public static int md_color_chooser_base_pager = 0x7f0d0082;
    public static int md_color_chooser_preview_frame = 0x7f0d0083;
    public static int md_color_grid_item = 0x7f0d0084;
    public static int md_color_grid_item_go_up = 0x7f0d0085;
    public static int md_dialog_base = 0x7f0d0089;
    public static int md_dialog_stub_buttons = 0x7f0d008c;
    public static int md_dialog_stub_message = 0x7f0d008e;
    public static int md_dialog_stub_recyclerview = 0x7f0d008f;
    public static int md_dialog_stub_scrollview = 0x7f0d0090;
    public static int md_dialog_stub_title = 0x7f0d0091;
    public static int md_listitem = 0x7f0d0093;
    public static int md_listitem_multichoice = 0x7f0d0094;
    public static int md_listitem_singlechoice = 0x7f0d0095;
    public static int notification_action = 0x7f0d00b9;
    public static int notification_action_tombstone = 0x7f0d00ba;
    public static int notification_template_custom_big = 0x7f0d00bd;
    public static int notification_template_icon_group = 0x7f0d00be;
    public static int notification_template_part_chronometer = 0x7f0d00bf;
    public static int notification_template_part_time = 0x7f0d00c0;
    public static int select_dialog_item_material = 0x7f0d00d1;
    public static int select_dialog_multichoice_material = 0x7f0d00d2;
    public static int select_dialog_singlechoice_material = 0x7f0d00d3;
    /**
     * support_simple_spinner_dropdown_item, at 0x7f0d00d4, holds the highest value, one above
     * select_dialog_singlechoice_material.
     */
    public static int support_simple_spinner_dropdown_item = 0x7f0d00d4;
}
