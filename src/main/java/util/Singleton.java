/*
 * Creates one shared instance eagerly and exposes it through a public static final field.
 */
package util;

public final class Singleton {

    public static final Singleton instance = new Singleton();
}
