/*
 * RegexEditText holds two values; the index fields 0 and 1 address them by position.
 */
package app.resource;

public abstract class StyleableIds {
    public static int[] RegexEditText={
    	0x7f040246,0x7f0403c1
    };

    public static int RegexEditText_inputRegex=0;

    public static int RegexEditText_regexType=1;
}
