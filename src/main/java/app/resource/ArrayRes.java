/*
 * Holds one array resource id as a public static, non-final int.
 */
package app.resource;

public abstract class ArrayRes {

	public static int tj_time_length_item = 2130903040;
}
