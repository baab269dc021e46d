/*
 * Static info, warning and error logging methods with empty bodies, so messages are discarded.
 */
package app.logging;

public abstract class AppLog
{
    public static boolean enabled = true;


    public static void logInfo(final String log)
    {
    }

    public static void logWarn(final String log)
    {
    }

    public static void logError(final String log)
    {
    }
}
