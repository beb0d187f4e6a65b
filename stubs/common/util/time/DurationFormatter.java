// Stand-in for a small time-formatting library that no registry serves.
package common.util.time;

import java.util.Locale;

public class DurationFormatter {
    /** "m:ss", or "h:mm:ss" from an hour on. */
    public static String format(long ms) {
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
