package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. String reads default to "", so callers may compare with "".
 */
public abstract class PrefsHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("health_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
