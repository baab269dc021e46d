/*
 * Maps drawable names to fixed integer identifiers, one public static int field per name, so other
 * code can refer to an image or shape by a symbolic field rather than a raw number. The class has
 * no methods and no instance state, and every value lives in a static field assigned in
 * declaration order when the class is first initialized. The fields are sorted by name, and their
 * values rise in that same order: consecutive within runs, with skipped numbers between some runs.
 * None of the fields is final, so their values are read at run time rather than folded into
 * calling code, and any code that can see the class can reassign them.
 */
package ui.res;

/**
 * Declared abstract, so it cannot be created with new, yet it has no abstract members and a
 * subclass could still be declared. Every field is static, so access goes through the class, and a
 * subclass would share this single copy of each value rather than holding its own.
 */
public abstract class DrawableIds {

    /**
     * Values from here through abc_vector_test form one unbroken run: 2131230839 minus 2131230761
     * is 78, so the run holds 79 fields, each one greater than the field above it. Because the
     * fields are not final, a switch cannot use them as case labels, and callers have to compare
     * them with == instead.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230761;
    public static int abc_action_bar_item_background_material = 2131230762;
    public static int abc_btn_borderless_material = 2131230763;
    public static int abc_btn_check_material = 2131230764;
    public static int abc_btn_check_material_anim = 2131230765;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230766;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230767;
    public static int abc_btn_colored_material = 2131230768;
    public static int abc_btn_default_mtrl_shape = 2131230769;
    public static int abc_btn_radio_material = 2131230770;
    public static int abc_btn_radio_material_anim = 2131230771;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230772;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230773;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230774;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230775;
    public static int abc_cab_background_internal_bg = 2131230776;
    public static int abc_cab_background_top_material = 2131230777;
    public static int abc_cab_background_top_mtrl_alpha = 2131230778;
    public static int abc_control_background_material = 2131230779;
    public static int abc_dialog_material_background = 2131230780;
    public static int abc_edit_text_material = 2131230781;
    public static int abc_ic_ab_back_material = 2131230782;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230783;
    public static int abc_ic_clear_material = 2131230784;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230785;
    public static int abc_ic_go_search_api_material = 2131230786;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230787;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230788;
    public static int abc_ic_menu_overflow_material = 2131230789;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230790;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230791;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230792;
    public static int abc_ic_search_api_material = 2131230793;
    public static int abc_ic_voice_search_api_material = 2131230794;
    public static int abc_item_background_holo_dark = 2131230795;
    public static int abc_item_background_holo_light = 2131230796;
    public static int abc_list_divider_material = 2131230797;
    public static int abc_list_divider_mtrl_alpha = 2131230798;
    public static int abc_list_focused_holo = 2131230799;
    public static int abc_list_longpressed_holo = 2131230800;
    public static int abc_list_pressed_holo_dark = 2131230801;
    public static int abc_list_pressed_holo_light = 2131230802;
    public static int abc_list_selector_background_transition_holo_dark = 2131230803;
    public static int abc_list_selector_background_transition_holo_light = 2131230804;
    public static int abc_list_selector_disabled_holo_dark = 2131230805;
    public static int abc_list_selector_disabled_holo_light = 2131230806;
    public static int abc_list_selector_holo_dark = 2131230807;
    public static int abc_list_selector_holo_light = 2131230808;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230809;
    public static int abc_popup_background_mtrl_mult = 2131230810;
    public static int abc_ratingbar_indicator_material = 2131230811;
    public static int abc_ratingbar_material = 2131230812;
    public static int abc_ratingbar_small_material = 2131230813;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230814;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230815;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230816;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230817;
    public static int abc_scrubber_track_mtrl_alpha = 2131230818;
    public static int abc_seekbar_thumb_material = 2131230819;
    public static int abc_seekbar_tick_mark_material = 2131230820;
    public static int abc_seekbar_track_material = 2131230821;
    public static int abc_spinner_mtrl_am_alpha = 2131230822;
    public static int abc_spinner_textfield_background_material = 2131230823;
    public static int abc_star_black_48dp = 2131230824;
    public static int abc_star_half_black_48dp = 2131230825;
    public static int abc_switch_thumb_material = 2131230826;
    public static int abc_switch_track_mtrl_alpha = 2131230827;
    public static int abc_tab_indicator_material = 2131230828;
    public static int abc_tab_indicator_mtrl_alpha = 2131230829;
    public static int abc_text_cursor_material = 2131230830;
    public static int abc_text_select_handle_left_mtrl = 2131230831;
    public static int abc_text_select_handle_middle_mtrl = 2131230832;
    public static int abc_text_select_handle_right_mtrl = 2131230833;
    public static int abc_textfield_activated_mtrl_alpha = 2131230834;
    public static int abc_textfield_default_mtrl_alpha = 2131230835;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230836;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230837;
    public static int abc_textfield_search_material = 2131230838;
    public static int abc_vector_test = 2131230839;
    /**
     * The numbering skips here. abc_vector_test holds 2131230839 and this field holds 2131230843,
     * so 2131230840 through 2131230842 belong to no field in this class, and a reverse lookup over
     * these fields would find no name for them.
     */
    public static int avd_hide_password = 2131230843;
    public static int avd_show_password = 2131230844;
    /**
     * After avd_show_password at 2131230844 comes a gap of nineteen values. The checkbox and radio
     * entries resume at 2131230864 and run consecutively through 2131230871.
     */
    public static int btn_checkbox_checked_mtrl = 2131230864;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230865;
    public static int btn_checkbox_unchecked_mtrl = 2131230866;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230867;
    public static int btn_radio_off_mtrl = 2131230868;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230869;
    public static int btn_radio_on_mtrl = 2131230870;
    public static int btn_radio_on_to_off_mtrl_animation = 2131230871;
    /**
     * After 2131230871 the values jump by six to 2131230877, and the five design_ entries then run
     * consecutively to 2131230881.
     */
    public static int design_fab_background = 2131230877;
    public static int design_ic_visibility = 2131230878;
    public static int design_ic_visibility_off = 2131230879;
    public static int design_password_eye = 2131230880;
    public static int design_snackbar_background = 2131230881;
    /**
     * This entry sits at 2131230894, thirteen past the previous field, and the next entry jumps
     * again by four to 2131230898. These icon entries are therefore not one contiguous block of
     * numbers.
     */
    public static int ic_arrow_back_black_24 = 2131230894;
    public static int ic_clear_black_24 = 2131230898;
    public static int ic_clock_black_24dp = 2131230899;
    public static int ic_keyboard_black_24dp = 2131230900;
    /**
     * This value is three past ic_keyboard_black_24dp at 2131230900. From here the ic_ entries
     * step by one through 2131230910.
     */
    public static int ic_m3_chip_check = 2131230903;
    public static int ic_m3_chip_checked_circle = 2131230904;
    public static int ic_m3_chip_close = 2131230905;
    public static int ic_mtrl_checked_circle = 2131230906;
    public static int ic_mtrl_chip_checked_black = 2131230907;
    public static int ic_mtrl_chip_checked_circle = 2131230908;
    public static int ic_mtrl_chip_close_circle = 2131230909;
    public static int ic_search_black_24 = 2131230910;
    /**
     * This is the largest gap in the class: 2131230976 minus 2131230910 is 66, so sixty-five
     * values between them have no field. The m3_ and material_ entries then run consecutively up
     * to 2131230996.
     */
    public static int m3_appbar_background = 2131230976;
    public static int m3_avd_hide_password = 2131230977;
    public static int m3_avd_show_password = 2131230978;
    public static int m3_password_eye = 2131230979;
    public static int m3_popupmenu_background_overlay = 2131230980;
    public static int m3_radiobutton_ripple = 2131230981;
    public static int m3_selection_control_ripple = 2131230982;
    public static int m3_tabs_background = 2131230983;
    public static int m3_tabs_line_indicator = 2131230984;
    public static int m3_tabs_rounded_line_indicator = 2131230985;
    public static int m3_tabs_transparent_background = 2131230986;
    public static int material_cursor_drawable = 2131230987;
    public static int material_ic_calendar_black_24dp = 2131230988;
    public static int material_ic_clear_black_24dp = 2131230989;
    public static int material_ic_edit_black_24dp = 2131230990;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131230991;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131230992;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131230993;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131230994;
    public static int material_ic_menu_arrow_down_black_24dp = 2131230995;
    public static int material_ic_menu_arrow_up_black_24dp = 2131230996;
    /**
     * Values resume fourteen past 2131230996. The mtrl_, navigation_ and notification entries
     * below form one unbroken run up to 2131231059, so a new field placed inside this run cannot
     * keep both the one-step spacing and unique values without shifting every entry after it.
     */
    public static int mtrl_bottomsheet_drag_handle = 2131231010;
    public static int mtrl_checkbox_button = 2131231011;
    public static int mtrl_checkbox_button_checked_unchecked = 2131231012;
    public static int mtrl_checkbox_button_icon = 2131231013;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231014;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231015;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231016;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231017;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231018;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231019;
    public static int mtrl_checkbox_button_unchecked_checked = 2131231020;
    public static int mtrl_dialog_background = 2131231021;
    public static int mtrl_dropdown_arrow = 2131231022;
    public static int mtrl_ic_arrow_drop_down = 2131231023;
    public static int mtrl_ic_arrow_drop_up = 2131231024;
    public static int mtrl_ic_cancel = 2131231025;
    public static int mtrl_ic_check_mark = 2131231026;
    public static int mtrl_ic_checkbox_checked = 2131231027;
    public static int mtrl_ic_checkbox_unchecked = 2131231028;
    public static int mtrl_ic_error = 2131231029;
    public static int mtrl_ic_indeterminate = 2131231030;
    public static int mtrl_navigation_bar_item_background = 2131231031;
    public static int mtrl_popupmenu_background = 2131231032;
    public static int mtrl_popupmenu_background_overlay = 2131231033;
    public static int mtrl_switch_thumb = 2131231034;
    public static int mtrl_switch_thumb_checked = 2131231035;
    public static int mtrl_switch_thumb_checked_pressed = 2131231036;
    public static int mtrl_switch_thumb_checked_unchecked = 2131231037;
    public static int mtrl_switch_thumb_pressed = 2131231038;
    public static int mtrl_switch_thumb_pressed_checked = 2131231039;
    public static int mtrl_switch_thumb_pressed_unchecked = 2131231040;
    public static int mtrl_switch_thumb_unchecked = 2131231041;
    public static int mtrl_switch_thumb_unchecked_checked = 2131231042;
    public static int mtrl_switch_thumb_unchecked_pressed = 2131231043;
    public static int mtrl_switch_track = 2131231044;
    public static int mtrl_switch_track_decoration = 2131231045;
    public static int mtrl_tabs_default_indicator = 2131231046;
    public static int navigation_empty_icon = 2131231047;
    public static int notification_action_background = 2131231048;
    public static int notification_bg = 2131231049;
    public static int notification_bg_low = 2131231050;
    public static int notification_bg_low_normal = 2131231051;
    public static int notification_bg_low_pressed = 2131231052;
    public static int notification_bg_normal = 2131231053;
    public static int notification_bg_normal_pressed = 2131231054;
    public static int notification_icon_background = 2131231055;
    public static int notification_template_icon_bg = 2131231056;
    public static int notification_template_icon_low_bg = 2131231057;
    public static int notification_tile_bg = 2131231058;
    public static int notify_panel_notification_icon_bg = 2131231059;
    /**
     * This value jumps fourteen past notify_panel_notification_icon_bg at 2131231059. Across all
     * 180 fields the values strictly increase from top to bottom, so no two names share a number,
     * and a new entry that reused one would be indistinguishable by value from the other.
     */
    public static int test_level_drawable = 2131231073;
    public static int tooltip_frame_dark = 2131231074;
    /**
     * This is the last and highest value, still well below Integer.MAX_VALUE of 2147483647. Every
     * identifier here is therefore a positive int, with no entry near the sign boundary or
     * overflow.
     */
    public static int tooltip_frame_light = 2131231075;

}
