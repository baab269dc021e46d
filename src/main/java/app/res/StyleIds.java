/*
 * Maps style and theme names to hard-coded Android style resource ids; BaseActivity uses five of
 * them for its dialogs and their animations.
 */
package app.res;

public abstract class StyleIds {
  /**
   * AnimTop is the window animation for all four update and report dialogs in BaseActivity;
   * PopupAnimation is used only by the confirm dialog.
   */
  public static int AnimTop = 2131886083;
  public static int AppTheme = 2131886091;
  public static int AppTheme1 = 2131886093;
  public static int AppTheme_Custom = 2131886092;
  public static int Base_Theme_Jfhealth = 2131886172;
  public static int ButtonStyle = 2131886368;
  public static int CountdownViewStyle = 2131886376;
  public static int DialogStyle = 2131886386;
  public static int ErrButtonStyle = 2131886388;
  public static int PopupAnimation = 2131886441;
  public static int ThemeParent = 2131886878;
  public static int ThemeParent_Dark = 2131886879;
  public static int Theme_Jfhealth = 2131886691;
  public static int Theme_Splash = 2131886766;
  public static int dialog_confirm = 2131887255;
  public static int dialog_loading = 2131887256;
  public static int report_dialog_bg = 2131887257;
}
