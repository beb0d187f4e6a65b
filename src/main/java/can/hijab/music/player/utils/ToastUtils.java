/*
 * Shows a short toast of a string resource through the application context, so no activity is
 * needed.
 */
package can.hijab.music.player.utils;

import android.widget.Toast;

import can.hijab.music.player.MainApplication;

public class ToastUtils {

    public static void shortMsg(int resId) {
        Toast.makeText(MainApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
