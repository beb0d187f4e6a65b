/*
 * Holds a static map from event id to a list of observers. Screens add and remove themselves per
 * id, while the player and playlist code post an id together with arguments whose meaning each
 * sender fixes for that id. Each observer is kept at most once per id.
 */
package can.hijab.music.player.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes player and library events to the observers registered for their id, on the main thread.
 */
public class PlayerNotificationManager {
    public static final int start = 1;
    public static final int pause = 2;
    public static final int completion = 3;
    public static final int error = 4;
    public static final int info = 5;
    public static final int deleteSong = 6;
    public static final int playlistEmpty = 7;
    public static final int toggleFavorite = 8;
    public static final int addSongsToPlaylist = 9;
    public static final int removeSongFromPlaylist = 10;

    /**
     * Keyed by event id. A list is created when an id gets its first observer and stays, possibly
     * empty, after its observers leave.
     */
    private static final SparseArray<List<PlayerNotificationCenterDelegate>> observers = new SparseArray<>();
    /**
     * Bound to the main looper, so calls made on other threads are replayed there.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface PlayerNotificationCenterDelegate {
        void onReceivedPlayerNotification(int id, Object... args);
    }

    public static void addObserver(PlayerNotificationCenterDelegate observer, int id) {
        List<PlayerNotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        // Adding the same observer twice for one id has no effect, so it is notified once.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public static void removeObserver(PlayerNotificationCenterDelegate observer, int id) {
        List<PlayerNotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    /**
     * Delivers at once on the main thread, else posts there. Observers are copied first, so one
     * may remove itself while being notified.
     */
    public static void postNotificationName(final int id, final Object... args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This repeated call runs on the main thread and so takes the direct path
                    // below, with the same args array.
                    postNotificationName(id, args);
                }
            });
            return;
        }
        List<PlayerNotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            for (PlayerNotificationCenterDelegate observer : new ArrayList<>(list)) {
                observer.onReceivedPlayerNotification(id, args);
            }
        }
    }
}
