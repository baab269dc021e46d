/*
 * Holds animation resource ids as public static int fields. None is final, so any code can
 * reassign an id at runtime, and readers see the current value.
 */
package app.resource;

public abstract class AnimRes {

	public static int push_left_in = 2130772017;

	public static int push_left_out = 2130772018;

	public static int push_right_in = 2130772019;

	public static int push_right_out = 2130772020;

	public static int push_bottom_in = 2130772015;

	public static int push_bottom_out = 2130772016;

	public static int dialog_top_in = 2130771997;

	public static int dialog_top_out = 2130771998;

}
