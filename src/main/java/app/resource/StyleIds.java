/*
 * Maps each style name to one non-final public static int. Unlike LayoutRes and StringIds,
 * declaration order does not follow value order: AppTheme_Custom (2131886092) lies between
 * AppTheme and AppTheme1, and the three lowercase names at the end hold the highest values.
 */
package app.resource;

public abstract class StyleIds {
    public static int AnimTop=2131886083;

    public static int AppTheme=2131886091;

    public static int AppTheme1=2131886093;

    public static int AppTheme_Custom=2131886092;

    public static int Base_Theme_Jfhealth=2131886172;

    public static int ButtonStyle=2131886368;

    public static int CountdownViewStyle=2131886376;

    public static int DialogStyle=2131886386;

    public static int PopupAnimation=2131886440;

    public static int ThemeParent=2131886877;

    public static int ThemeParent_Dark=2131886878;

    public static int Theme_Jfhealth=2131886690;

    public static int Theme_Splash=2131886765;

    public static int dialog_confirm=2131887254;

    public static int dialog_loading=2131887255;

    public static int report_dialog_bg=2131887256;
}
