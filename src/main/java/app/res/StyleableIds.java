/*
 * Pairs attribute-id arrays with index constants: each index picks an entry of the array that
 * shares its prefix; for example, RegexEditText_regexType = 1 selects 2130969539.
 */
package app.res;

public abstract class StyleableIds {
  public static int DrawableTextView_drawableHeight = 0;

  public static int DrawableTextView_drawableWidth = 1;

  public static int[] DrawableTextView = {2130968969, 2130968977};

  public static int RegexEditText_inputRegex = 0;

  public static int RegexEditText_regexType = 1;

  public static int[] RegexEditText = {2130969160, 2130969539};
}
