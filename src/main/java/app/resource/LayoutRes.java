/*
 * Maps each layout name to one public static int; the values are unique and rise down the file,
 * with gaps. The fields are not final, so they are not compile-time constants: any code can
 * reassign them, and they cannot be used as switch case labels.
 */
package app.resource;

public abstract class LayoutRes {
    /**
     * From activity_about at 2131558445 through content_main at 2131558472, all 28 fields take
     * consecutive values; after that the sequence has holes.
     */
    public static int activity_about=2131558445;

    public static int activity_account_manage=2131558446;

    public static int activity_agreement=2131558447;

    public static int activity_bluetooth_list=2131558448;

    public static int activity_bluetooth_manager=2131558449;

    public static int activity_bluetooth_unbind=2131558450;

    public static int activity_calendar=2131558451;

    public static int activity_delete_user=2131558452;

    public static int activity_features_line_ask=2131558453;

    public static int activity_history=2131558454;

    public static int activity_login=2131558455;

    public static int activity_main=2131558456;

    public static int activity_modify_account=2131558457;

    public static int activity_notification=2131558458;

    public static int activity_notification_list=2131558459;

    public static int activity_permission_manager=2131558460;

    public static int activity_privacy=2131558461;

    public static int activity_register=2131558462;

    public static int activity_report=2131558463;

    public static int activity_reset_password=2131558464;

    public static int activity_setting=2131558465;

    public static int activity_user_setting=2131558466;

    public static int activity_wave_line_ask=2131558467;

    public static int activity_wave_point_ask=2131558468;

    public static int activity_web_view=2131558469;

    public static int alert_dialog=2131558470;

    public static int bp_calibration_layout=2131558471;

    public static int content_main=2131558472;

    /**
     * A new run starts here at 2131558490, skipping 2131558473 through 2131558489.
     */
    public static int dialog_alert_title_layout=2131558490;

    public static int dialog_content=2131558491;

    public static int dialog_history=2131558492;

    /**
     * This dialog_loading (2131558493) is a different field from StyleIds.dialog_loading
     * (2131887255); the class prefix decides which value a reference gets.
     */
    public static int dialog_loading=2131558493;

    public static int dialog_prompt=2131558494;

    public static int dialog_report=2131558495;

    public static int dialog_update=2131558496;

    /**
     * history_dialog and dialog_history are separate fields, 2131558498 and 2131558492.
     */
    public static int history_dialog=2131558498;

    public static int image_add_item=2131558499;

    public static int image_item=2131558501;

    public static int item_calendar=2131558502;

    public static int item_device=2131558503;

    public static int item_history=2131558504;

    public static int item_notification=2131558505;

    public static int item_physical=2131558506;

    public static int main_header_spinner_dropdown_item=2131558512;

    public static int main_header_spinner_item=2131558513;

    /**
     * nav_main jumps to 2131558584, 71 above main_header_spinner_item.
     */
    public static int nav_main=2131558584;

    public static int notification_content_list=2131558587;

    public static int notification_msg_dialog=2131558588;

    /**
     * The last three fields are consecutive, 2131558614 to 2131558616, with view_header the
     * highest value here.
     */
    public static int view_activity_header=2131558614;

    public static int view_footer=2131558615;

    public static int view_header=2131558616;
}
