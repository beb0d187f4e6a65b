package can.hijab.music.player.utils;

import android.widget.RelativeLayout;

import can.hijab.music.player.R;

/**
 * Applies the app's background to an activity's root layout.
 */
public class ThemeUtils {
    public static void showTheme(RelativeLayout root) {
        root.setBackgroundResource(R.color.background);
    }
}
