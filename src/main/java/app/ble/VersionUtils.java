/*
 * Compares dotted numeric version strings part by part to tell whether the foreign version is
 * older.
 */
package app.ble;

public abstract class VersionUtils {

    public static boolean isVersionLower(String foreignVersion, String nativeVersion) {
        String[] foreText = foreignVersion.split("\\.");

        String[] natText = nativeVersion.split("\\.");
        // Different part counts give false; a non-numeric part throws NumberFormatException. For
        // 1.2.3 against 1.3.0, the second part gives true.
        if (foreText.length == natText.length) {
            for (int i = 0; i < foreText.length; i++) {
                int foreValue = Integer.parseInt(foreText[i]);
                int natValue = Integer.parseInt(natText[i]);

                if (foreValue < natValue) {
                    return true;
                }
                if (foreValue > natValue) {
                    return false;
                }
            }
        }

        return false;
    }
}
