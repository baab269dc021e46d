/*
 * Maps drawable names to int identifiers, each held in a public static field that callers read as
 * DrawableRes.name. There are no methods; each field is a non-final int set when the class
 * initializes, and every reader of the class shares it. Values rise strictly along the declaration
 * order, which is plain character order of the names.
 */
package app.resource;

/**
 * Abstract with no abstract members and no declared constructor, so it cannot be created with new
 * DrawableRes() and serves only as a holder of statics reached through the class name.
 */
public abstract class DrawableRes {

   /**
    * Not final, like every field here: the value is read from the field at run time, is not a
    * constant expression usable as a switch case label, and a reassignment anywhere changes what
    * every later reader gets.
    */
   public static int arrow = 2131230840;

   public static int arrow_down = 2131230841;

   public static int arrow_up = 2131230842;

   /**
    * The numbering skips values between entries, here from 2131230842 for arrow_up to 2131230845
    * for bg_bk, so one identifier cannot be computed from another by adding an offset.
    */
   public static int bg_bk = 2131230845;

   public static int bg_button = 2131230846;

   public static int bg_button_selector = 2131230847;

   public static int bg_button_verify_code = 2131230848;

   public static int bg_dbp = 2131230849;

   public static int bg_history_select_item = 2131230850;

   public static int bg_loading_progress = 2131230851;

   public static int bg_login = 2131230852;

   public static int bg_nn50 = 2131230853;

   public static int bg_pnn50 = 2131230854;

   public static int bg_report = 2131230855;

   public static int bg_report_right = 2131230856;

   public static int bg_report_top = 2131230857;

   public static int bg_rmssd = 2131230858;

   public static int bg_rr = 2131230859;

   public static int bg_sbp = 2131230860;

   public static int bg_sdnn = 2131230861;

   public static int bg_spinner = 2131230862;

   public static int button_circle_selector = 2131230872;

   public static int button_selector_bg_switch = 2131230873;

   public static int code_modify = 2131230874;

   public static int countdown_color_selector = 2131230875;

   public static int countdown_selector = 2131230876;

   public static int dialog_frame_bg = 2131230882;

   /**
    * f_line_ask1 to f_line_ask7 happen to be consecutive, 2131230883 through 2131230889, but only
    * because the literals are written that way.
    */
   public static int f_line_ask1 = 2131230883;

   public static int f_line_ask2 = 2131230884;

   public static int f_line_ask3 = 2131230885;

   public static int f_line_ask4 = 2131230886;

   public static int f_line_ask5 = 2131230887;

   public static int f_line_ask6 = 2131230888;

   public static int f_line_ask7 = 2131230889;

   public static int fade_green = 2131230890;

   public static int fade_red = 2131230891;

   public static int help = 2131230892;

   public static int help_orange = 2131230893;

   public static int ic_launcher_background = 2131230901;

   public static int ic_launcher_foreground = 2131230902;

   public static int icon_abnormal = 2131230914;

   /**
    * icon_account, icon_avatar, icon_bluetooth, icon_history, icon_notification, icon_setting and
    * icon_time also exist in ViewIdRes with other values, for example 2131230915 here against
    * 2131362147 there, so the class named at the use site decides which number is meant.
    */
   public static int icon_account = 2131230915;

   public static int icon_alarm = 2131230916;

   public static int icon_arrow = 2131230917;

   public static int icon_arrow_circle_up = 2131230918;

   public static int icon_arrow_up = 2131230919;

   public static int icon_attention = 2131230920;

   public static int icon_avatar = 2131230921;

   public static int icon_back = 2131230922;

   /**
    * icon_back is 2131230922 and icon_back_white is 2131230924; a name that is a prefix of another
    * sorts before it.
    */
   public static int icon_back_white = 2131230924;

   public static int icon_bk = 2131230925;

   public static int icon_bluetooth = 2131230926;

   public static int icon_bluetooth_break = 2131230927;

   public static int icon_bluetooth_circle = 2131230928;

   public static int icon_bluetooth_connected = 2131230929;

   public static int icon_bluetooth_nodevice = 2131230930;

   public static int icon_bluetooth_unbund = 2131230931;

   public static int icon_bluetooth_unbundnodevice = 2131230932;

   public static int icon_bluetooth_unconnect = 2131230933;

   public static int icon_bluetooth_wrong = 2131230934;

   public static int icon_calender = 2131230935;

   public static int icon_cancel_white = 2131230936;

   public static int icon_clear = 2131230939;

   public static int icon_close = 2131230940;

   public static int icon_dbp = 2131230943;

   public static int icon_delete = 2131230944;

   public static int icon_history = 2131230945;

   public static int icon_left = 2131230946;

   public static int icon_menu_fold = 2131230947;

   public static int icon_menu_unfold = 2131230948;

   public static int icon_next = 2131230949;

   public static int icon_nn50 = 2131230950;

   public static int icon_normal = 2131230951;

   public static int icon_notification = 2131230952;

   public static int icon_pnn50 = 2131230953;

   public static int icon_rmssd = 2131230954;

   public static int icon_rr = 2131230955;

   public static int icon_sbp = 2131230956;

   public static int icon_sdbp = 2131230957;

   public static int icon_sdnn = 2131230958;

   public static int icon_setting = 2131230959;

   public static int icon_stopwatch = 2131230960;

   public static int icon_time = 2131230961;

   public static int icon_tips = 2131230962;

   public static int icon_turn_off_bluetooth = 2131230963;

   public static int icon_turn_on_bluetooth = 2131230964;

   public static int input_delete_ic = 2131230965;

   public static int item_canendar_back_shape = 2131230966;

   public static int item_canendar_shape = 2131230967;

   public static int item_history_shape1 = 2131230968;

   public static int item_history_shape2 = 2131230969;

   public static int item_history_shape4 = 2131230970;

   public static int item_history_shape5 = 2131230971;

   public static int jf_logo = 2131230972;

   public static int jf_logo3_nobg = 2131230973;

   public static int jf_logo_144x144 = 2131230974;

   public static int jf_logo_2_nobg_splash = 2131230975;

   public static int md_alert = 2131230997;

   public static int notification_bg = 2131231049;

   public static int passwd = 2131231060;

   public static int password_off_ic = 2131231061;

   public static int password_on_ic = 2131231062;

   /**
    * power_1 through power_5 run from 2131231063 to 2131231067 in step with their suffix.
    */
   public static int power_1 = 2131231063;

   public static int power_2 = 2131231064;

   public static int power_3 = 2131231065;

   public static int power_4 = 2131231066;

   public static int power_5 = 2131231067;

   public static int red_dot_view = 2131231069;

   public static int report_bg = 2131231070;

   public static int setting_btn_selector = 2131231071;

   public static int splash_bg = 2131231072;

   public static int update_bg = 2131231079;

   public static int username = 2131231080;

   public static int wait_loading = 2131231082;

   /**
    * wave_line1_ask5 at 2131231087 comes before wave_line_ask1 at 2131231088 because '1' has a
    * lower character code than '_'.
    */
   public static int wave_line1_ask1 = 2131231083;

   public static int wave_line1_ask2 = 2131231084;

   public static int wave_line1_ask3 = 2131231085;

   public static int wave_line1_ask4 = 2131231086;

   public static int wave_line1_ask5 = 2131231087;

   public static int wave_line_ask1 = 2131231088;

   /**
    * Suffixes sort as text, not as numbers: wave_line_ask10 at 2131231089 follows wave_line_ask1
    * at 2131231088 directly, and wave_line_ask2 comes only later at 2131231093.
    */
   public static int wave_line_ask10 = 2131231089;

   public static int wave_line_ask11 = 2131231090;

   public static int wave_line_ask11_plus = 2131231091;

   public static int wave_line_ask11_result = 2131231092;

   public static int wave_line_ask2 = 2131231093;

   public static int wave_line_ask3 = 2131231094;

   public static int wave_line_ask4 = 2131231095;

   public static int wave_line_ask5 = 2131231096;

   public static int wave_line_ask6 = 2131231097;

   public static int wave_line_ask7 = 2131231098;

   public static int wave_line_ask8 = 2131231099;

   /**
    * Highest value in this class, 2131231100, is below the lowest value in ViewIdRes, 2131361807,
    * so the two tables share no number.
    */
   public static int wave_line_ask9 = 2131231100;
}
