package androidx.cardview;
public final class R {
  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 0x7f090018;
    public static final int cardview_default_elevation = 0x7f090019;
    public static final int cardview_default_radius = 0x7f09001a;
  }
  public static final class style {
    public static final int Base_CardView = 0x7f08000e;
    public static final int CardView = 0x7f08000d;
    public static final int CardView_Dark = 0x7f08000f;
    public static final int CardView_Light = 0x7f080010;
  }
  public static final class color {
    public static final int cardview_dark_background = 0x7f0d0000;
    public static final int cardview_light_background = 0x7f0d0001;
    public static final int cardview_shadow_end_color = 0x7f0d0002;
    public static final int cardview_shadow_start_color = 0x7f0d0003;
  }
  public static final class attr {
    public static final int cardBackgroundColor = 0x7f01001c;
    public static final int cardCornerRadius = 0x7f01001d;
    public static final int cardElevation = 0x7f01001e;
    public static final int cardMaxElevation = 0x7f01001f;
    public static final int cardPreventCornerOverlap = 0x7f010021;
    public static final int cardUseCompatPadding = 0x7f010020;
    public static final int cardViewStyle = 0x7f01001b;
    public static final int contentPadding = 0x7f010022;
    public static final int contentPaddingBottom = 0x7f010026;
    public static final int contentPaddingLeft = 0x7f010023;
    public static final int contentPaddingRight = 0x7f010024;
    public static final int contentPaddingTop = 0x7f010025;
  }
  public static final class styleable {
    public static final int[] CardView = { 0x0101013f, 0x01010140, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026 };
    public static final int CardView_android_minHeight = 1;
    public static final int CardView_android_minWidth = 0;
    public static final int CardView_cardBackgroundColor = 2;
    public static final int CardView_cardCornerRadius = 3;
    public static final int CardView_cardElevation = 4;
    public static final int CardView_cardMaxElevation = 5;
    public static final int CardView_cardPreventCornerOverlap = 7;
    public static final int CardView_cardUseCompatPadding = 6;
    public static final int CardView_contentPadding = 8;
    public static final int CardView_contentPaddingBottom = 12;
    public static final int CardView_contentPaddingLeft = 9;
    public static final int CardView_contentPaddingRight = 10;
    public static final int CardView_contentPaddingTop = 11;
  }
}
