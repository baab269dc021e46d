/*
 * Maps view names to int identifiers, each held in a public static field that callers read as
 * ViewIdRes.name. There are no methods and no instances; each field is a non-final int fixed when
 * the class initializes and shared by every reader. Values rise strictly along the declaration
 * order, which is plain character order of the names. They all lie from 2131361807 to 2131362753,
 * above every value in DrawableRes.
 */
package app.resource;

/**
 * Being abstract, it cannot be created with new ViewIdRes(); it holds no instance state, and all
 * access goes through the class name.
 */
public abstract class ViewIdRes {

   /**
    * Like every field here, not final: reads happen at run time, the value cannot label a switch
    * case, and a reassignment anywhere changes what later readers get.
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

   /**
    * about_view_top closes the about_ run at 2131361818, and the next entry jumps to 2131361853,
    * so identifiers cannot be derived by counting entries.
    */
   public static int about_view_top = 2131361818;

   /**
    * account_manage_logout, account_manage_modify and account_manage_username take 2131361853 to
    * 2131361855. account_mobile and account_mobile_icon continue at 2131361856 and 2131361857,
    * since all five share the account_ prefix and sort together.
    */
   public static int account_manage_logout = 2131361853;

   public static int account_manage_modify = 2131361854;

   public static int account_manage_username = 2131361855;

   public static int account_mobile = 2131361856;

   public static int account_mobile_icon = 2131361857;

   public static int age_edit_text = 2131361881;

   public static int age_text = 2131361882;

   public static int agreement_detail = 2131361883;

   public static int alert_close = 2131361885;

   public static int alert_detail = 2131361886;

   public static int alert_dialog_cancel_btn_text = 2131361887;

   public static int alert_dialog_message_text = 2131361888;

   public static int alert_dialog_ok_btn_text = 2131361889;

   public static int alert_dialog_title_text = 2131361890;

   public static int alert_image = 2131361891;

   public static int alert_title = 2131361892;

   public static int alert_title_layout = 2131361893;

   public static int arrhythmia = 2131361908;

   public static int baogao = 2131361916;

   public static int bluetooth_search = 2131361926;

   public static int bluetooth_unbind_title = 2131361927;

   public static int calendar_circle = 2131361937;

   public static int calibration_enter_button = 2131361938;

   public static int calibration_item1_edittext = 2131361939;

   public static int calibration_item1_title_text = 2131361940;

   public static int calibration_item2_edittext = 2131361941;

   public static int calibration_item2_title_text = 2131361942;

   public static int calibration_title_text = 2131361943;

   /**
    * chart1 at 2131361956 precedes chart_history at 2131361957 because '1' sorts before '_'.
    */
   public static int chart1 = 2131361956;

   public static int chart_history = 2131361957;

   public static int chart_temperature = 2131361958;

   public static int checkbox_female = 2131361961;

   public static int checkbox_male = 2131361962;

   public static int chinese = 2131361964;

   public static int connect = 2131361980;

   public static int count = 2131361989;

   /**
    * currentMonth at 2131361992 sorts before current_year at 2131361996, since upper-case 'M' has
    * a lower character code than '_'.
    */
   public static int currentMonth = 2131361992;

   public static int current_year = 2131361996;

   public static int delete_account_btn = 2131362010;

   public static int delete_user_btn = 2131362011;

   public static int delete_user_mobile = 2131362012;

   public static int delete_user_mobile_icon = 2131362013;

   public static int delete_user_password = 2131362014;

   public static int delete_user_password_edittext = 2131362015;

   public static int delete_user_password_icon = 2131362016;

   public static int delete_user_username = 2131362017;

   public static int delete_user_verify_code = 2131362018;

   public static int delete_user_verify_code_label = 2131362019;

   public static int delete_user_verify_code_send = 2131362020;

   public static int delete_user_verify_icon = 2131362021;

   public static int device_type_text = 2131362029;

   public static int dialog_content = 2131362031;

   public static int dialog_history_close_btn = 2131362032;

   /**
    * A name that is a prefix of another comes first: dialog_history_line_ask_click is 2131362033
    * and dialog_history_line_ask_click1 is 2131362034.
    */
   public static int dialog_history_line_ask_click = 2131362033;

   public static int dialog_history_line_ask_click1 = 2131362034;

   public static int dialog_history_line_chart = 2131362035;

   public static int dialog_history_point_ask_click = 2131362036;

   public static int dialog_history_point_ask_click1 = 2131362037;

   public static int dialog_history_point_chart = 2131362038;

   public static int dialog_history_report_textview = 2131362039;

   public static int dialog_history_title_textview = 2131362040;

   public static int dialog_loading_title = 2131362041;

   public static int dialog_prompt_cancel = 2131362042;

   public static int dialog_prompt_confirm = 2131362043;

   public static int dialog_prompt_title = 2131362044;

   public static int dialog_title = 2131362045;

   public static int dialog_update_btn = 2131362046;

   public static int dialog_update_close_bt = 2131362047;

   public static int diastolic_pressure_textview = 2131362048;

   public static int download_progressbar = 2131362056;

   public static int english = 2131362077;

   public static int fab = 2131362084;

   public static int flipper = 2131362097;

   public static int footer_hint_text = 2131362099;

   public static int footer_progressbar = 2131362100;

   /**
    * header at 2131362118 begins a run without gaps through header_user at 2131362128. The bare
    * name sorts first because it is a prefix of all the others.
    */
   public static int header = 2131362118;

   public static int header_arrow = 2131362119;

   public static int header_content = 2131362120;

   public static int header_hint_text = 2131362121;

   public static int header_hint_time = 2131362122;

   public static int header_left_button = 2131362123;

   public static int header_progressbar = 2131362124;

   public static int header_right_button = 2131362125;

   public static int header_text_layout = 2131362126;

   public static int header_title = 2131362127;

   public static int header_user = 2131362128;

   public static int height_edit_text = 2131362129;

   public static int height_text = 2131362130;

   public static int history_header_right_button = 2131362134;

   public static int history_header_select_btn = 2131362135;

   public static int history_list_view = 2131362136;

   public static int history_type_container = 2131362137;

   public static int history_type_container_user = 2131362138;

   public static int hrv = 2131362144;

   public static int huxilv = 2131362145;

   /**
    * The icon_ fields from icon_account to icon_time share names with fields in DrawableRes but
    * not values. icon_account is 2131362147 here and 2131230915 there, so writing the wrong class
    * name yields a number from the other table.
    */
   public static int icon_account = 2131362147;

   public static int icon_avatar = 2131362148;

   public static int icon_bluetooth = 2131362149;

   public static int icon_history = 2131362152;

   public static int icon_notification = 2131362153;

   public static int icon_setting = 2131362154;

   public static int icon_time = 2131362155;

   public static int item_history_average_temperature = 2131362171;

   public static int item_history_date = 2131362172;

   public static int item_history_heart_rate_container = 2131362173;

   public static int item_history_time = 2131362174;

   /**
    * item_text1 to item_text6 take 2131362175 to 2131362180, and item_text_layout1 to
    * item_text_layout6 follow at 2131362181 to 2131362186; these runs are consecutive only as the
    * literals are written.
    */
   public static int item_text1 = 2131362175;

   public static int item_text2 = 2131362176;

   public static int item_text3 = 2131362177;

   public static int item_text4 = 2131362178;

   public static int item_text5 = 2131362179;

   public static int item_text6 = 2131362180;

   public static int item_text_layout1 = 2131362181;

   public static int item_text_layout2 = 2131362182;

   public static int item_text_layout3 = 2131362183;

   public static int item_text_layout4 = 2131362184;

   public static int item_text_layout5 = 2131362185;

   public static int item_text_layout6 = 2131362186;

   /**
    * item_value_1 is 2131362188, skipping 2131362187 after item_text_layout6, so the item_value_
    * run does not continue the item_text_layout run.
    */
   public static int item_value_1 = 2131362188;

   public static int item_value_2 = 2131362189;

   public static int item_value_3 = 2131362190;

   public static int item_value_4 = 2131362191;

   public static int item_value_5 = 2131362192;

   public static int item_value_6 = 2131362193;

   public static int iv_delete = 2131362194;

   public static int iv_img = 2131362196;

   /**
    * The ll_report_ fields come in abnormal and normal pairs, abnormal first by character order,
    * and the two members of each pair differ by one; for example, ll_report_sbp_abnormal is
    * 2131362223 and ll_report_sbp_normal is 2131362224.
    */
   public static int ll_report_arrhythmia_abnormal = 2131362211;

   public static int ll_report_arrhythmia_normal = 2131362212;

   public static int ll_report_bk_abnormal = 2131362213;

   public static int ll_report_bk_normal = 2131362214;

   public static int ll_report_dbp_abnormal = 2131362215;

   public static int ll_report_dbp_normal = 2131362216;

   public static int ll_report_hrv_abnormal = 2131362217;

   public static int ll_report_hrv_normal = 2131362218;

   public static int ll_report_htrate_abnormal = 2131362219;

   public static int ll_report_htrate_normal = 2131362220;

   public static int ll_report_rr_abnormal = 2131362221;

   public static int ll_report_rr_normal = 2131362222;

   public static int ll_report_sbp_abnormal = 2131362223;

   public static int ll_report_sbp_normal = 2131362224;

   public static int ll_report_spo_abnormal = 2131362225;

   public static int ll_report_spo_normal = 2131362226;

   /**
    * login_logo through login_username_edittext fill 2131362230 to 2131362244, fifteen names with
    * no skipped value.
    */
   public static int login_logo = 2131362230;

   public static int login_mobile = 2131362231;

   public static int login_mobile_icon = 2131362232;

   public static int login_password = 2131362233;

   public static int login_password_edittext = 2131362234;

   public static int login_password_icon = 2131362235;

   public static int login_privacy_textview = 2131362236;

   public static int login_read_checkbox = 2131362237;

   public static int login_register = 2131362238;

   public static int login_reset = 2131362239;

   public static int login_reset_password_layout = 2131362240;

   public static int login_submit = 2131362241;

   public static int login_user_agreement_textview = 2131362242;

   public static int login_user_message_layout = 2131362243;

   public static int login_username_edittext = 2131362244;

   /**
    * main_account at 2131362247 opens a run that ends at main_tj_time_text, 2131362276: thirty
    * names on thirty consecutive values.
    */
   public static int main_account = 2131362247;

   public static int main_battery = 2131362248;

   public static int main_blood_oxygen = 2131362249;

   public static int main_bluetooth = 2131362250;

   public static int main_bottom = 2131362251;

   public static int main_header = 2131362252;

   public static int main_header_left_button = 2131362253;

   /**
    * main_header_left_button_redDot_imageview at 2131362254 sits between main_header_left_button
    * and main_header_left_button_user because 'r' comes before 'u'.
    */
   public static int main_header_left_button_redDot_imageview = 2131362254;

   public static int main_header_left_button_user = 2131362255;

   public static int main_header_right_button = 2131362256;

   public static int main_header_title = 2131362257;

   public static int main_header_title_textview = 2131362258;

   public static int main_header_title_user = 2131362259;

   public static int main_header_user = 2131362260;

   public static int main_heart_rate = 2131362261;

   public static int main_heart_rate_container = 2131362262;

   public static int main_history = 2131362263;

   public static int main_more_arrow = 2131362264;

   public static int main_more_text = 2131362265;

   public static int main_more_view = 2131362266;

   public static int main_notification = 2131362267;

   public static int main_point_container = 2131362268;

   public static int main_process_text = 2131362269;

   public static int main_scollview = 2131362270;

   public static int main_setting = 2131362271;

   public static int main_sliding_menu = 2131362272;

   public static int main_spo_calibration = 2131362273;

   public static int main_start = 2131362274;

   public static int main_start_container = 2131362275;

   public static int main_tj_time_text = 2131362276;

   /**
    * From main_tj_time_text at 2131362276 to this entry at 2131362324 the numbering steps by 48.
    */
   public static int microcirculation_pressure_textview = 2131362324;

   public static int mobile = 2131362327;

   public static int name = 2131362360;

   public static int nc_list_img = 2131362368;

   public static int nc_list_text = 2131362369;

   public static int new_devices = 2131362373;

   public static int next_month = 2131362374;

   public static int nn50_pressure_textview = 2131362375;

   public static int nonnull = 2131362379;

   /**
    * The notification_ run skips 2131362383 between notification_back_button and
    * notification_content. It skips two more values between notification_list_layout at 2131362389
    * and notification_msg_back_btn at 2131362392.
    */
   public static int notification_back_button = 2131362382;

   public static int notification_content = 2131362384;

   public static int notification_content_list = 2131362385;

   public static int notification_content_text = 2131362386;

   public static int notification_delete_btn = 2131362387;

   public static int notification_list = 2131362388;

   public static int notification_list_layout = 2131362389;

   public static int notification_msg_back_btn = 2131362392;

   public static int notification_msg_cancel_btn = 2131362393;

   public static int notification_msg_close = 2131362394;

   public static int notification_msg_message = 2131362395;

   public static int notification_msg_ok_btn = 2131362396;

   public static int notification_msg_title = 2131362397;

   public static int notification_name_text = 2131362398;

   public static int notification_start_time = 2131362399;

   public static int notification_start_time_text = 2131362400;

   public static int notification_title = 2131362401;

   public static int notification_title_text = 2131362402;

   public static int number = 2131362403;

   public static int offline_sync_btn = 2131362405;

   public static int offline_text_btn = 2131362406;

   public static int pb_bar = 2131362422;

   /**
    * permission_manager_Bluetooth at 2131362425 precedes permission_manager_app_list at
    * 2131362428. Upper-case 'B' has a lower character code than lower-case 'a', so capitalised
    * names can land ahead of alphabetically earlier ones.
    */
   public static int permission_manager_Bluetooth = 2131362425;

   public static int permission_manager_Bluetooth_content = 2131362426;

   public static int permission_manager_Bluetooth_title = 2131362427;

   public static int permission_manager_app_list = 2131362428;

   public static int permission_manager_app_list_content = 2131362429;

   public static int permission_manager_app_list_title = 2131362430;

   public static int permission_manager_location = 2131362431;

   public static int permission_manager_location_content = 2131362432;

   public static int permission_manager_location_title = 2131362433;

   public static int permission_manager_notification = 2131362434;

   public static int permission_manager_notification_content = 2131362435;

   public static int permission_manager_notification_title = 2131362436;

   public static int permission_manager_save_file = 2131362437;

   public static int permission_manager_save_file_content = 2131362438;

   public static int permission_manager_save_file_title = 2131362439;

   public static int physic_text = 2131362441;

   public static int pnn50_pressure_textview = 2131362444;

   public static int prev_month = 2131362453;

   public static int privacy_detail = 2131362455;

   public static int progressBar_nodevice = 2131362456;

   public static int pulseWave_LineChart = 2131362459;

   /**
    * rRInterval_ScatterChart at 2131362460 follows pulseWave_LineChart and precedes
    * red_view_notification_imageview because 'R' sorts before 'e'.
    */
   public static int rRInterval_ScatterChart = 2131362460;

   public static int red_view_notification_imageview = 2131362469;

   /**
    * register_agreement through register_verify_icon fill 2131362470 to 2131362487 without gaps.
    * register_user_agreement_textview precedes register_username because '_' sorts before 'n'.
    */
   public static int register_agreement = 2131362470;

   public static int register_agreement_detail = 2131362471;

   public static int register_login = 2131362472;

   public static int register_logo = 2131362473;

   public static int register_mobile = 2131362474;

   public static int register_mobile_icon = 2131362475;

   public static int register_password = 2131362476;

   public static int register_password_edittext = 2131362477;

   public static int register_password_icon = 2131362478;

   public static int register_privacy_textview = 2131362479;

   public static int register_read_checkbox = 2131362480;

   public static int register_submit = 2131362481;

   public static int register_user_agreement_textview = 2131362482;

   public static int register_username = 2131362483;

   public static int register_verify_code = 2131362484;

   public static int register_verify_code_label = 2131362485;

   public static int register_verify_code_send = 2131362486;

   public static int register_verify_icon = 2131362487;

   public static int report_close_bt = 2131362488;

   public static int report_context = 2131362489;

   public static int report_how_to_action_btn = 2131362490;

   public static int report_title = 2131362491;

   public static int research = 2131362492;

   /**
    * reset_logo through reset_verify_icon fill 2131362493 to 2131362508 without gaps, and
    * return_to_login follows directly at 2131362509.
    */
   public static int reset_logo = 2131362493;

   public static int reset_mobile = 2131362494;

   public static int reset_mobile_icon = 2131362495;

   public static int reset_password_layout = 2131362496;

   public static int reset_second_password = 2131362497;

   public static int reset_second_password_icon = 2131362498;

   public static int reset_second_password_label = 2131362499;

   public static int reset_second_password_repeat_code = 2131362500;

   public static int reset_second_password_repeat_icon = 2131362501;

   public static int reset_second_password_repeat_label = 2131362502;

   public static int reset_submit = 2131362503;

   public static int reset_username = 2131362504;

   public static int reset_verify_code = 2131362505;

   public static int reset_verify_code_label = 2131362506;

   public static int reset_verify_code_send = 2131362507;

   public static int reset_verify_icon = 2131362508;

   public static int return_to_login = 2131362509;

   public static int rmssd_pressure_textview = 2131362516;

   public static int rr_pressure_textview = 2131362519;

   public static int sdann_pressure_textview = 2131362531;

   /**
    * setting_about to setting_user_account_manager take 2131362561 to 2131362564, and sex_text
    * follows at 2131362565.
    */
   public static int setting_about = 2131362561;

   public static int setting_exit_user_account_btn = 2131362562;

   public static int setting_permissions_layout = 2131362563;

   public static int setting_user_account_manager = 2131362564;

   public static int sex_text = 2131362565;

   public static int stopsearch = 2131362601;

   public static int stopsearch_again = 2131362602;

   public static int submit_btn = 2131362606;

   public static int systolic_pressure_textview = 2131362609;

   public static int textview_notification_text = 2131362641;

   public static int title_distance = 2131362645;

   public static int title_toomany = 2131362647;

   /**
    * tv_report_arrhythmia is 2131362664 and tv_report_arrhythmiasymptom is 2131362665; each
    * shorter base name precedes its longer form.
    */
   public static int tv_report_arrhythmia = 2131362664;

   public static int tv_report_arrhythmiasymptom = 2131362665;

   public static int tv_report_ask_dbp = 2131362666;

   public static int tv_report_ask_sbp = 2131362667;

   public static int tv_report_bk = 2131362668;

   public static int tv_report_bkreasons = 2131362669;

   public static int tv_report_dbp = 2131362670;

   public static int tv_report_dbpsymptom = 2131362671;

   public static int tv_report_fatigue = 2131362672;

   public static int tv_report_hrv = 2131362673;

   public static int tv_report_hrvreasons = 2131362674;

   public static int tv_report_htrate = 2131362675;

   public static int tv_report_htratereasons = 2131362676;

   public static int tv_report_proposal = 2131362677;

   public static int tv_report_rr = 2131362678;

   public static int tv_report_rrsymptom = 2131362679;

   public static int tv_report_sbp = 2131362680;

   public static int tv_report_sbpreasons = 2131362681;

   public static int tv_report_spo = 2131362682;

   public static int tv_report_sporeasons = 2131362683;

   public static int tvtext = 2131362687;

   /**
    * unbind_back to unbind_yes occupy 2131362688 to 2131362693 without a gap, then update_context
    * jumps to 2131362698.
    */
   public static int unbind_back = 2131362688;

   public static int unbind_cancle = 2131362689;

   public static int unbind_choose = 2131362690;

   public static int unbind_device = 2131362691;

   public static int unbind_no = 2131362692;

   public static int unbind_yes = 2131362693;

   public static int update_context = 2131362698;

   public static int update_title = 2131362699;

   /**
    * Numeric suffixes compare as text: user1 is 2131362702, user10 is 2131362703 and user2 is
    * 2131362704. user9 ends the run at 2131362711, and user_info_linear follows at 2131362712.
    */
   public static int user1 = 2131362702;

   public static int user10 = 2131362703;

   public static int user2 = 2131362704;

   public static int user3 = 2131362705;

   public static int user4 = 2131362706;

   public static int user5 = 2131362707;

   public static int user6 = 2131362708;

   public static int user7 = 2131362709;

   public static int user8 = 2131362710;

   public static int user9 = 2131362711;

   public static int user_info_linear = 2131362712;

   public static int user_setting_delete_user_layout = 2131362713;

   public static int user_setting_exit_user_account_btn = 2131362714;

   public static int user_setting_reset_passwd_layout = 2131362715;

   public static int user_setting_user_name_layout = 2131362716;

   public static int user_setting_user_name_textview = 2131362717;

   public static int wave_f_line_ask_btn = 2131362733;

   public static int wave_point_ask_btn = 2131362734;

   public static int web_view_web = 2131362735;

   public static int weight_edit_text = 2131362736;

   public static int weight_text = 2131362737;

   public static int weixunhuan = 2131362738;

   public static int xinlv = 2131362748;

   public static int xueya = 2131362752;

   /**
    * Last and highest value, 2131362753, one above xueya, since xueya is a prefix of xueyang.
    */
   public static int xueyang = 2131362753;
}
