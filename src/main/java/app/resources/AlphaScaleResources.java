/*
 * Holds one named int constant, public and static but not final.
 */
package app.resources;

public abstract class AlphaScaleResources {
 public static int scale_with_alpha = 2130837537;
}
