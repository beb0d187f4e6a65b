package can.hijab.music.player.utils;

import can.hijab.music.player.MainApplication;

/**
 * Strings kept in the app's preferences.
 */
public class SpUtils {

    public static void putString(String key, String value) {
        MainApplication.getPreferences().edit().putString(key, value).apply();
    }

    /**
     * An empty string when nothing is kept under the key.
     */
    public static String getString(String key) {
        return MainApplication.getPreferences().getString(key, "");
    }
}
