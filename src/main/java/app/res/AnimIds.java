/*
 * Holds numeric Android animation resource ids for the push and dialog enter and exit transitions,
 * as public mutable statics.
 */
package app.res;

public abstract class AnimIds {
  public static int dialog_top_in = 2130771997;
  public static int dialog_top_out = 2130771998;
  public static int push_bottom_in = 2130772015;
  public static int push_bottom_out = 2130772016;
  public static int push_left_in = 2130772017;
  public static int push_left_out = 2130772018;
  public static int push_right_in = 2130772019;
  public static int push_right_out = 2130772020;
}
