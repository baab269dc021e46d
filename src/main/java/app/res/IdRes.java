/*
 * Keeps a flat table of named int values and no behaviour: every member is a public static int
 * field that other code reads by name, so there is no method, no call order and no state beyond
 * the fields themselves. Read top to bottom, the values rise strictly as the names rise in
 * case-sensitive character order, which makes every value in the table distinct. The steps between
 * neighbours are uneven, from 1 up to jumps of dozens, so a value can be had only through its own
 * field, never worked out from another one.
 */
package app.res;

/**
 * Being abstract, the class cannot be created with new, so its fields are reached statically as
 * IdRes.name. The fields are neither final nor compile-time constants: any code may reassign one,
 * every read sees the latest assignment, javac does not fold the values into callers, and no field
 * can serve as a case label in a switch statement, which needs a constant expression, so
 * comparisons against these names take if/else chains or maps. The values are assigned when the
 * class is initialized, on the first access to any of its fields.
 */
public abstract class IdRes {
    /**
     * The smallest value in the table sits on the first field, and the about_ names that follow it
     * run without gaps from 2131361807 to 2131361818, twelve fields one apart.
     */
    public static int about_agreement_layout = 2131361807;
    public static int about_app_logo_layout = 2131361808;
    public static int about_app_version_name_text = 2131361809;
    public static int about_check_update_layout = 2131361810;
    public static int about_official_website_layout = 2131361811;
    public static int about_privacy_layout = 2131361812;
    public static int about_privacy_textview = 2131361813;
    public static int about_service_agreement_textview = 2131361814;
    public static int about_update_progress = 2131361815;
    public static int about_use_layout = 2131361816;
    public static int about_view_bottom = 2131361817;
    public static int about_view_top = 2131361818;
    /**
     * The step from about_view_top at 2131361818 to here is 35, the first place where neighbouring
     * fields are not one apart; the account_ names then run 2131361853 to 2131361859.
     */
    public static int account_manage_logout = 2131361853;
    public static int account_manage_member_user = 2131361854;
    public static int account_manage_modify = 2131361855;
    public static int account_manage_username = 2131361856;
    public static int account_manager_id = 2131361857;
    public static int account_manager_nickname = 2131361858;
    public static int account_mobile_icon = 2131361859;
    public static int add_member_help = 2131361883;
    public static int add_member_id = 2131361884;
    public static int add_member_nickname = 2131361885;
    public static int add_member_phone = 2131361886;
    /**
     * Runs follow name order rather than prefixes: add_member_user_submit at 2131361887 is
     * followed by age_edit_text at 2131361888 with no break between the two groups.
     */
    public static int add_member_user_submit = 2131361887;
    public static int age_edit_text = 2131361888;
    public static int age_text = 2131361889;
    public static int agreement_detail = 2131361890;
    /**
     * 2131361891 is skipped between agreement_detail and this field, so a missing number inside a
     * run is normal in this table.
     */
    public static int alert_close = 2131361892;
    public static int alert_detail = 2131361893;
    public static int alert_dialog_cancel_btn_text = 2131361894;
    public static int alert_dialog_message_text = 2131361895;
    public static int alert_dialog_ok_btn_text = 2131361896;
    public static int alert_dialog_title_text = 2131361897;
    public static int alert_image = 2131361898;
    public static int alert_title = 2131361899;
    public static int alert_title_layout = 2131361900;
    public static int arrhythmia = 2131361915;
    public static int baogao = 2131361923;
    public static int bluetooth_search = 2131361933;
    public static int bluetooth_unbind_title = 2131361934;
    public static int calendar_circle = 2131361944;
    public static int calibration_enter_button = 2131361945;
    public static int calibration_item1_edittext = 2131361946;
    public static int calibration_item1_title_text = 2131361947;
    public static int calibration_item2_edittext = 2131361948;
    public static int calibration_item2_title_text = 2131361949;
    public static int calibration_title_text = 2131361950;
    /**
     * chart1 comes before chart_history because the character '1' sorts before '_'; a new field
     * must be placed by the same byte-wise rule to keep the values rising.
     */
    public static int chart1 = 2131361963;
    public static int chart_history = 2131361964;
    public static int chart_temperature = 2131361965;
    public static int checkbox_female = 2131361968;
    public static int checkbox_male = 2131361969;
    public static int chinese = 2131361971;
    public static int connect = 2131361987;
    public static int count = 2131361996;
    /**
     * Case matters in the ordering: currentMonth at 2131361999 precedes current_year at 2131362003
     * because the capital M sorts before the underscore.
     */
    public static int currentMonth = 2131361999;
    public static int current_year = 2131362003;
    public static int delete_account_btn = 2131362017;
    public static int delete_user_btn = 2131362018;
    public static int delete_user_mobile = 2131362019;
    public static int delete_user_mobile_icon = 2131362020;
    public static int delete_user_password = 2131362021;
    public static int delete_user_password_edittext = 2131362022;
    public static int delete_user_password_icon = 2131362023;
    public static int delete_user_username = 2131362024;
    public static int delete_user_verify_code = 2131362025;
    public static int delete_user_verify_code_label = 2131362026;
    public static int delete_user_verify_code_send = 2131362027;
    public static int delete_user_verify_icon = 2131362028;
    public static int device_type_text = 2131362036;
    /**
     * The same simple name, dialog_content, is declared in LayoutRes with the value 2131558493;
     * the two are unrelated ints, so code that statically imports both classes must qualify the
     * name to pick the right one.
     */
    public static int dialog_content = 2131362038;
    public static int dialog_history_close_btn = 2131362039;
    /**
     * Suffixed twins such as dialog_history_line_ask_click and dialog_history_line_ask_click1 get
     * neighbouring values, 2131362040 and 2131362041, since the shorter name sorts first.
     */
    public static int dialog_history_line_ask_click = 2131362040;
    public static int dialog_history_line_ask_click1 = 2131362041;
    public static int dialog_history_line_chart = 2131362042;
    public static int dialog_history_point_ask_click = 2131362043;
    public static int dialog_history_point_ask_click1 = 2131362044;
    public static int dialog_history_point_chart = 2131362045;
    public static int dialog_history_report_textview = 2131362046;
    public static int dialog_history_title_textview = 2131362047;
    public static int dialog_image_imageView = 2131362048;
    public static int dialog_loading_title = 2131362049;
    public static int dialog_prompt_cancel = 2131362050;
    public static int dialog_prompt_confirm = 2131362051;
    public static int dialog_prompt_title = 2131362052;
    public static int dialog_title = 2131362053;
    public static int dialog_update_btn = 2131362054;
    public static int dialog_update_close_bt = 2131362055;
    public static int dialog_update_user_info_age = 2131362056;
    public static int dialog_update_user_info_height = 2131362057;
    public static int dialog_update_user_info_man = 2131362058;
    public static int dialog_update_user_info_nickname = 2131362059;
    public static int dialog_update_user_info_submit = 2131362060;
    public static int dialog_update_user_info_weight = 2131362061;
    public static int dialog_update_user_info_woman = 2131362062;
    /**
     * diastolic_pressure_textview follows the whole dialog_ block because "dial" sorts below
     * "dias".
     */
    public static int diastolic_pressure_textview = 2131362063;
    public static int download_progressbar = 2131362071;
    public static int english = 2131362092;
    public static int fab = 2131362099;
    public static int flipper = 2131362112;
    public static int footer_hint_text = 2131362114;
    public static int footer_progressbar = 2131362115;
    /**
     * The header_ names form one unbroken run of eleven values, 2131362133 through 2131362143.
     */
    public static int header = 2131362133;
    public static int header_arrow = 2131362134;
    public static int header_content = 2131362135;
    public static int header_hint_text = 2131362136;
    public static int header_hint_time = 2131362137;
    public static int header_left_button = 2131362138;
    public static int header_progressbar = 2131362139;
    public static int header_right_button = 2131362140;
    public static int header_text_layout = 2131362141;
    public static int header_title = 2131362142;
    public static int header_user = 2131362143;
    public static int height_edit_text = 2131362144;
    public static int height_text = 2131362145;
    public static int history_date_textview = 2131362149;
    public static int history_header_right_button = 2131362150;
    public static int history_header_select_btn = 2131362151;
    public static int history_item_report = 2131362152;
    public static int history_list_view = 2131362153;
    public static int history_name_textview = 2131362154;
    public static int history_switch_user = 2131362155;
    public static int history_type_container = 2131362156;
    public static int history_type_container_user = 2131362157;
    public static int hrv = 2131362163;
    public static int huxilv = 2131362164;
    public static int icon_account = 2131362166;
    public static int icon_bluetooth = 2131362167;
    public static int icon_history = 2131362170;
    public static int icon_notification = 2131362171;
    public static int icon_setting = 2131362172;
    public static int item_history_average_temperature = 2131362188;
    public static int item_history_date = 2131362189;
    public static int item_history_heart_rate_container = 2131362190;
    public static int item_history_time = 2131362191;
    /**
     * item_text1 to item_text6 hold 2131362192 to 2131362197 and item_text_layout1 to
     * item_text_layout6 hold 2131362198 to 2131362203, so each layout field equals its text field
     * plus 6 only through name order; item_value_1 at 2131362205 skips 2131362204, so no such
     * pattern carries further.
     */
    public static int item_text1 = 2131362192;
    public static int item_text2 = 2131362193;
    public static int item_text3 = 2131362194;
    public static int item_text4 = 2131362195;
    public static int item_text5 = 2131362196;
    public static int item_text6 = 2131362197;
    public static int item_text_layout1 = 2131362198;
    public static int item_text_layout2 = 2131362199;
    public static int item_text_layout3 = 2131362200;
    public static int item_text_layout4 = 2131362201;
    public static int item_text_layout5 = 2131362202;
    public static int item_text_layout6 = 2131362203;
    public static int item_value_1 = 2131362205;
    public static int item_value_2 = 2131362206;
    public static int item_value_3 = 2131362207;
    public static int item_value_4 = 2131362208;
    public static int item_value_5 = 2131362209;
    public static int item_value_6 = 2131362210;
    public static int iv_delete = 2131362211;
    public static int iv_img = 2131362213;
    /**
     * Each ll_report_ pair lists the abnormal field first, one below the normal one, because 'a'
     * sorts before 'n': ll_report_arrhythmia_abnormal is 2131362228 and
     * ll_report_arrhythmia_normal is 2131362229, and the sixteen fields run unbroken to
     * 2131362243.
     */
    public static int ll_report_arrhythmia_abnormal = 2131362228;
    public static int ll_report_arrhythmia_normal = 2131362229;
    public static int ll_report_bk_abnormal = 2131362230;
    public static int ll_report_bk_normal = 2131362231;
    public static int ll_report_dbp_abnormal = 2131362232;
    public static int ll_report_dbp_normal = 2131362233;
    public static int ll_report_hrv_abnormal = 2131362234;
    public static int ll_report_hrv_normal = 2131362235;
    public static int ll_report_htrate_abnormal = 2131362236;
    public static int ll_report_htrate_normal = 2131362237;
    public static int ll_report_rr_abnormal = 2131362238;
    public static int ll_report_rr_normal = 2131362239;
    public static int ll_report_sbp_abnormal = 2131362240;
    public static int ll_report_sbp_normal = 2131362241;
    public static int ll_report_spo_abnormal = 2131362242;
    public static int ll_report_spo_normal = 2131362243;
    /**
     * Within the login_ run, login_user_agreement_textview and login_user_message_layout come
     * before login_username_edittext, because '_' sorts below 'n'.
     */
    public static int login_logo = 2131362247;
    public static int login_mobile = 2131362248;
    public static int login_mobile_icon = 2131362249;
    public static int login_password = 2131362250;
    public static int login_password_edittext = 2131362251;
    public static int login_password_icon = 2131362252;
    public static int login_privacy_textview = 2131362253;
    public static int login_read_checkbox = 2131362254;
    public static int login_register = 2131362255;
    public static int login_reset = 2131362256;
    public static int login_reset_password_layout = 2131362257;
    public static int login_submit = 2131362258;
    public static int login_user_agreement_textview = 2131362259;
    public static int login_user_message_layout = 2131362260;
    public static int login_username_edittext = 2131362261;
    /**
     * The main_ block is the longest unbroken run in the table: thirty fields from 2131362264 to
     * 2131362293.
     */
    public static int main_account = 2131362264;
    public static int main_battery = 2131362265;
    public static int main_blood_oxygen = 2131362266;
    public static int main_bluetooth = 2131362267;
    public static int main_bottom = 2131362268;
    public static int main_header = 2131362269;
    public static int main_header_left_button = 2131362270;
    public static int main_header_left_button_redDot_imageview = 2131362271;
    public static int main_header_left_button_user = 2131362272;
    public static int main_header_right_button = 2131362273;
    public static int main_header_title = 2131362274;
    public static int main_header_title_textview = 2131362275;
    public static int main_header_title_user = 2131362276;
    public static int main_header_user = 2131362277;
    public static int main_heart_rate = 2131362278;
    public static int main_heart_rate_container = 2131362279;
    public static int main_history = 2131362280;
    public static int main_more_arrow = 2131362281;
    public static int main_more_text = 2131362282;
    public static int main_more_view = 2131362283;
    public static int main_notification = 2131362284;
    public static int main_point_container = 2131362285;
    public static int main_process_text = 2131362286;
    public static int main_scollview = 2131362287;
    public static int main_setting = 2131362288;
    public static int main_sliding_menu = 2131362289;
    public static int main_spo_calibration = 2131362290;
    public static int main_start = 2131362291;
    public static int main_start_container = 2131362292;
    public static int main_tj_time_text = 2131362293;
    /**
     * The jump of 47 from main_tj_time_text at 2131362293 to member_user_left_text at 2131362340
     * is the widest step between neighbours in this table.
     */
    public static int member_user_left_text = 2131362340;
    public static int member_user_manager_add_member_btn = 2131362341;
    public static int member_user_manager_help = 2131362342;
    public static int member_user_manager_list = 2131362343;
    public static int member_user_manager_my_account = 2131362344;
    public static int member_user_manager_my_account_help = 2131362345;
    public static int member_user_manager_now_user = 2131362346;
    public static int member_user_right_text = 2131362347;
    public static int microcirculation_pressure_textview = 2131362349;
    public static int mobile = 2131362352;
    public static int name = 2131362385;
    public static int nc_list_img = 2131362393;
    public static int nc_list_text = 2131362394;
    public static int new_devices = 2131362398;
    public static int next_month = 2131362399;
    public static int nn50_pressure_textview = 2131362400;
    public static int nonnull = 2131362404;
    /**
     * The notification_ names are not one unbroken run: 2131362408 is skipped after
     * notification_back_button, and 2131362415 and 2131362416 after notification_list_layout.
     */
    public static int notification_back_button = 2131362407;
    public static int notification_content = 2131362409;
    public static int notification_content_list = 2131362410;
    public static int notification_content_text = 2131362411;
    public static int notification_delete_btn = 2131362412;
    public static int notification_list = 2131362413;
    public static int notification_list_layout = 2131362414;
    public static int notification_msg_back_btn = 2131362417;
    public static int notification_msg_cancel_btn = 2131362418;
    public static int notification_msg_close = 2131362419;
    public static int notification_msg_message = 2131362420;
    public static int notification_msg_ok_btn = 2131362421;
    public static int notification_msg_title = 2131362422;
    public static int notification_name_text = 2131362423;
    public static int notification_start_time = 2131362424;
    public static int notification_start_time_text = 2131362425;
    public static int notification_title = 2131362426;
    public static int notification_title_text = 2131362427;
    public static int number = 2131362428;
    public static int offline_sync_btn = 2131362430;
    public static int offline_text_btn = 2131362431;
    public static int pb_bar = 2131362447;
    /**
     * permission_manager_Bluetooth heads its group ahead of permission_manager_app_list because
     * the capital B sorts before lowercase letters; the five triples of base, _content and _title
     * fields fill 2131362450 to 2131362464 without gaps.
     */
    public static int permission_manager_Bluetooth = 2131362450;
    public static int permission_manager_Bluetooth_content = 2131362451;
    public static int permission_manager_Bluetooth_title = 2131362452;
    public static int permission_manager_app_list = 2131362453;
    public static int permission_manager_app_list_content = 2131362454;
    public static int permission_manager_app_list_title = 2131362455;
    public static int permission_manager_location = 2131362456;
    public static int permission_manager_location_content = 2131362457;
    public static int permission_manager_location_title = 2131362458;
    public static int permission_manager_notification = 2131362459;
    public static int permission_manager_notification_content = 2131362460;
    public static int permission_manager_notification_title = 2131362461;
    public static int permission_manager_save_file = 2131362462;
    public static int permission_manager_save_file_content = 2131362463;
    public static int permission_manager_save_file_title = 2131362464;
    public static int physic_text = 2131362466;
    public static int pnn50_pressure_textview = 2131362469;
    public static int prev_month = 2131362478;
    public static int privacy_detail = 2131362480;
    public static int progressBar_nodevice = 2131362481;
    /**
     * Mixed-case names sort the same way: pulseWave_LineChart at 2131362484 and
     * rRInterval_ScatterChart at 2131362485 sit by their first letters, p before r.
     */
    public static int pulseWave_LineChart = 2131362484;
    public static int rRInterval_ScatterChart = 2131362485;
    public static int red_view_notification_imageview = 2131362494;
    /**
     * The register_ fields run unbroken over eighteen values, 2131362495 to 2131362512, and
     * report_close_bt follows at 2131362513 since "rep" sorts above "reg".
     */
    public static int register_agreement = 2131362495;
    public static int register_agreement_detail = 2131362496;
    public static int register_login = 2131362497;
    public static int register_logo = 2131362498;
    public static int register_mobile = 2131362499;
    public static int register_mobile_icon = 2131362500;
    public static int register_password = 2131362501;
    public static int register_password_edittext = 2131362502;
    public static int register_password_icon = 2131362503;
    public static int register_privacy_textview = 2131362504;
    public static int register_read_checkbox = 2131362505;
    public static int register_submit = 2131362506;
    public static int register_user_agreement_textview = 2131362507;
    public static int register_username = 2131362508;
    public static int register_verify_code = 2131362509;
    public static int register_verify_code_label = 2131362510;
    public static int register_verify_code_send = 2131362511;
    public static int register_verify_icon = 2131362512;
    public static int report_close_bt = 2131362513;
    public static int report_context = 2131362514;
    public static int report_how_to_action_btn = 2131362515;
    public static int report_title = 2131362516;
    public static int research = 2131362517;
    /**
     * research at 2131362517 sits just before reset_logo because "resea" sorts below "reset"; the
     * sixteen reset_ fields then run to 2131362533.
     */
    public static int reset_logo = 2131362518;
    public static int reset_mobile = 2131362519;
    public static int reset_mobile_icon = 2131362520;
    public static int reset_password_layout = 2131362521;
    public static int reset_second_password = 2131362522;
    public static int reset_second_password_icon = 2131362523;
    public static int reset_second_password_label = 2131362524;
    public static int reset_second_password_repeat_code = 2131362525;
    public static int reset_second_password_repeat_icon = 2131362526;
    public static int reset_second_password_repeat_label = 2131362527;
    public static int reset_submit = 2131362528;
    public static int reset_username = 2131362529;
    public static int reset_verify_code = 2131362530;
    public static int reset_verify_code_label = 2131362531;
    public static int reset_verify_code_send = 2131362532;
    public static int reset_verify_icon = 2131362533;
    public static int return_to_login = 2131362534;
    public static int rmssd_pressure_textview = 2131362541;
    public static int rr_pressure_textview = 2131362544;
    public static int sdann_pressure_textview = 2131362556;
    /**
     * sex_text at 2131362590 follows the setting_ run because 'x' sorts above 't'.
     */
    public static int setting_about = 2131362586;
    public static int setting_exit_user_account_btn = 2131362587;
    public static int setting_permissions_layout = 2131362588;
    public static int setting_user_account_manager = 2131362589;
    public static int sex_text = 2131362590;
    public static int stopsearch = 2131362626;
    public static int stopsearch_again = 2131362627;
    public static int submit_btn = 2131362631;
    public static int systolic_pressure_textview = 2131362634;
    public static int textview_notification_text = 2131362666;
    public static int title_distance = 2131362670;
    public static int title_toomany = 2131362672;
    /**
     * The twenty tv_report_ fields fill 2131362689 to 2131362708 without a gap; tvtext lands after
     * them at 2131362712 because '_' sorts below 't'.
     */
    public static int tv_report_arrhythmia = 2131362689;
    public static int tv_report_arrhythmiasymptom = 2131362690;
    public static int tv_report_ask_dbp = 2131362691;
    public static int tv_report_ask_sbp = 2131362692;
    public static int tv_report_bk = 2131362693;
    public static int tv_report_bkreasons = 2131362694;
    public static int tv_report_dbp = 2131362695;
    public static int tv_report_dbpsymptom = 2131362696;
    public static int tv_report_fatigue = 2131362697;
    public static int tv_report_hrv = 2131362698;
    public static int tv_report_hrvreasons = 2131362699;
    public static int tv_report_htrate = 2131362700;
    public static int tv_report_htratereasons = 2131362701;
    public static int tv_report_proposal = 2131362702;
    public static int tv_report_rr = 2131362703;
    public static int tv_report_rrsymptom = 2131362704;
    public static int tv_report_sbp = 2131362705;
    public static int tv_report_sbpreasons = 2131362706;
    public static int tv_report_spo = 2131362707;
    public static int tv_report_sporeasons = 2131362708;
    public static int tvtext = 2131362712;
    public static int unbind_back = 2131362713;
    public static int unbind_cancle = 2131362714;
    public static int unbind_choose = 2131362715;
    public static int unbind_device = 2131362716;
    public static int unbind_no = 2131362717;
    public static int unbind_yes = 2131362718;
    public static int update_context = 2131362723;
    public static int update_title = 2131362724;
    /**
     * The userN names sort as strings, not numbers: user1 is 2131362727, user10 is 2131362728 and
     * user2 is 2131362729, so user2 equals user1 plus 2 and no userN can be computed as user1 plus
     * N minus 1; code that picks one of these by index needs an explicit array of the fields.
     */
    public static int user1 = 2131362727;
    public static int user10 = 2131362728;
    public static int user2 = 2131362729;
    public static int user3 = 2131362730;
    public static int user4 = 2131362731;
    public static int user5 = 2131362732;
    public static int user6 = 2131362733;
    public static int user7 = 2131362734;
    public static int user8 = 2131362735;
    public static int user9 = 2131362736;
    /**
     * user_info_linear follows user9 because '9' sorts below '_', so the user_ fields start at
     * 2131362737, right after the ten numbered ones.
     */
    public static int user_info_linear = 2131362737;
    public static int user_setting_delete_user_layout = 2131362738;
    public static int user_setting_exit_user_account_btn = 2131362739;
    public static int user_setting_reset_passwd_layout = 2131362740;
    public static int user_setting_user_name_layout = 2131362741;
    public static int user_setting_user_name_textview = 2131362742;
    /**
     * The wave_, web_ and wei names share one short run, 2131362758 to 2131362763, ordered by
     * their letters after the leading w.
     */
    public static int wave_f_line_ask_btn = 2131362758;
    public static int wave_point_ask_btn = 2131362759;
    public static int web_view_web = 2131362760;
    public static int weight_edit_text = 2131362761;
    public static int weight_text = 2131362762;
    public static int weixunhuan = 2131362763;
    /**
     * xueyang at 2131362778 closes the table with its largest value, which is still below the
     * smallest LayoutRes value, 2131558445, so no IdRes value equals a LayoutRes value.
     */
    public static int xinlv = 2131362773;
    public static int xueya = 2131362777;
    public static int xueyang = 2131362778;
}
