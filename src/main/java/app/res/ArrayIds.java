/*
 * Holds the numeric resource id of a single array resource.
 */
package app.res;

public abstract class ArrayIds {
  public static int tj_time_length_item = 2130903040;
}
