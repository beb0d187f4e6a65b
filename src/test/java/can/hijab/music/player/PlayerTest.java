/*
 * Tests the songs list on MainActivity, playback through PlayerService's static methods, and
 * PlayerActivity, all under Robolectric. The three songs last 1000 to 3000 ms in
 * ShadowMediaPlayer, so moving the main looper's clock with idleFor plays a song to its end. The
 * list is the first recycler view found under the view pager. marked() tells the playing row by
 * its title color. Observers registered with PlayerNotificationManager append each id they receive
 * to posted, so tests can check both which notifications were sent and their order.
 */
package can.hijab.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import can.hijab.music.player.activity.MainActivity;
import can.hijab.music.player.activity.PlayerActivity;
import can.hijab.music.player.model.SongDetail;
import can.hijab.music.player.service.PlayerService;
import can.hijab.music.player.utils.PlayerNotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The songs tab, the player and the player screen, used through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private MainActivity activity;
    /**
     * Replaced by every start(), so it always belongs to the latest MainActivity.
     */
    private RecyclerView list;
    /**
     * Filled by the observe() lambdas in the order notifications arrive.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Before
    public void setUp() {
        TestMedia.install();
    }

    /**
     * false adds no songs. A later call therefore builds a new MainActivity over the songs already
     * in the table.
     */
    private void start(boolean songs) {
        if (songs) {
            // The songs are added out of title order, and "amber" is lowercase, so the list's
            // order amber, Blue, Cold shows a sort that ignores case. amber's 1000 ms sets the
            // timing tests' numbers.
            TestMedia.addSong("Cold", "Cy", "C", "Pop", "/m/c.mp3", 3000);
            TestMedia.addSong("amber", "Al", "A", "Pop", "/m/a.mp3", 1000);
            TestMedia.addSong("Blue", "Bo", "B", "Rock", "/m/b.mp3", 2000);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Takes the first recycler_view under the pager, which these tests treat as the songs
        // list.
        list = activity.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Moves the looper clock forward by ms and runs every task due by then, so a playing song
        // can reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private TextView title(int row) {
        return list.getChildAt(row).findViewById(R.id.tv_title);
    }

    private boolean marked(int row) {
        // A row counts as marked only when its title is drawn in colorPrimary.
        return title(row).getCurrentTextColor() == ContextCompat.getColor(activity, R.color.colorPrimary);
    }

    private void tap(int row) {
        list.getChildAt(row).performClick();
        idle();
    }

    private void observe(int... ids) {
        for (int id : ids) {
            // Adds one observer per id. The lambda ignores args and records the id it is handed.
            PlayerNotificationManager.addObserver((i, args) -> posted.add(i), id);
        }
    }

    @Test
    public void songsTabListsSongsByTitle() {
        start(true);
        assertEquals(3, list.getChildCount());
        assertEquals("amber", title(0).getText().toString());
        assertEquals("Blue", title(1).getText().toString());
        assertEquals("Bo", ((TextView) list.getChildAt(1).findViewById(R.id.tv_artist)).getText().toString());
        assertEquals("Cold", title(2).getText().toString());

        // Search keeps the titles holding the text, ignoring case; closing it shows all again.
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("BL", false);
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals("Blue", title(0).getText().toString());
        // Collapsing the search clears the filter, and all three rows come back.
        search.collapseActionView();
        idle();
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void noSongsShowsEmptyLabel() {
        start(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_pager).findViewById(R.id.tv_empty).getVisibility());
        // With no songs the list is gone and only the label shows.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void tapPlaysAndPlayerScreenPausesAndResumes() {
        start(true);
        // Row 1 is Blue.
        tap(1);
        assertTrue(PlayerService.isPlaying());
        assertEquals("Blue", PlayerService.getCurrentSong().getTitle());
        assertTrue(marked(1));
        assertFalse(marked(0));
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Built without an intent, so it shows whatever the service is playing.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        Button button = player.findViewById(R.id.btn_play_pause);
        assertEquals("Blue", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Bo", ((TextView) player.findViewById(R.id.tv_artist)).getText().toString());
        // The button names the action it will take: Pause while playing, Play while paused.
        assertEquals("Pause", button.getText().toString());
        button.performClick();
        idle();
        assertFalse(PlayerService.isPlaying());
        assertEquals("Play", button.getText().toString());
        // Pausing on the player screen also clears the mark in the songs list.
        assertFalse(marked(1));
        button.performClick();
        idle();
        assertTrue(PlayerService.isPlaying());
        assertEquals("Pause", button.getText().toString());
        assertTrue(marked(1));
    }

    @Test
    public void tapOnCurrentSongResumesWithoutPlayerScreen() {
        start(true);
        tap(0);
        // Uses up the first tap's intent, so the later assertNull sees only what the second tap
        // started.
        shadowOf(activity).getNextStartedActivity();
        // 500 of amber's 1000 ms have played.
        idleFor(500);
        PlayerService.pause();
        idle();
        assertFalse(marked(0));
        // Tapping the paused current song resumes it, instead of restarting it or opening the
        // player screen.
        tap(0);
        assertTrue(PlayerService.isPlaying());
        assertTrue(marked(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // It goes on from where it stopped: 600 ms more end the 1000 ms song.
        idleFor(600);
        assertEquals("Blue", PlayerService.getCurrentSong().getTitle());
    }

    @Test
    public void completionPlaysTheNextSong() {
        start(true);
        observe(PlayerNotificationManager.completion, PlayerNotificationManager.start);
        tap(0);
        // 1100 ms runs past amber's 1000 ms end, so the next song, Blue, starts. That gives start
        // for amber, then completion, then start for Blue.
        idleFor(1100);
        assertEquals(Arrays.asList(PlayerNotificationManager.start, PlayerNotificationManager.completion,
                PlayerNotificationManager.start), posted);
        assertEquals("Blue", PlayerService.getCurrentSong().getTitle());
        assertTrue(PlayerService.isPlaying());
        assertFalse(marked(0));
        assertTrue(marked(1));
    }

    @Test
    public void unplayableSongPostsErrorAndUnmarks() {
        // Inserted through the resolver without ShadowMediaPlayer media info, so playing it fails.
        // "Gone" sorts after "Cold", which makes it row 3.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.AudioColumns.TITLE, "Gone");
        v.put(MediaStore.Audio.AudioColumns.ARTIST, "Gy");
        v.put(MediaStore.Audio.AudioColumns.DATA, "/m/gone.mp3");
        MainApplication.getInstance().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        start(true);
        observe(PlayerNotificationManager.error);
        // amber plays first, so the failure must also clear the mark from a row that was playing.
        tap(0);
        assertTrue(marked(0));
        tap(3);
        // Only error is observed, so no other notification is recorded here.
        assertEquals(Arrays.asList(PlayerNotificationManager.error), posted);
        assertFalse(PlayerService.isPlaying());
        assertFalse(marked(0));
        assertFalse(marked(3));
    }

    @Test
    public void queueRules() {
        start(true);
        observe(PlayerNotificationManager.deleteSong, PlayerNotificationManager.playlistEmpty);
        tap(0);
        // A copy of the queue the tap built from the list: amber, Blue and Cold in list order.
        List<SongDetail> songs = new ArrayList<>(PlayerService.getQueue());
        // Adding a song already in the queue changes nothing.
        PlayerService.addToQueue(songs.get(0));
        assertEquals(songs, PlayerService.getQueue());

        // A deleted song leaves the queue and the list; the current one plays on.
        PlayerService.onSongDeleted(songs.get(1));
        idle();
        // Blue's deletion also removes its row, leaving two rows.
        assertEquals(2, list.getChildCount());
        assertEquals(Arrays.asList(songs.get(0), songs.get(2)), PlayerService.getQueue());
        assertTrue(PlayerService.isPlaying());
        // A song added again goes to the end of the queue.
        PlayerService.addToQueue(songs.get(1));
        assertEquals(Arrays.asList(songs.get(0), songs.get(2), songs.get(1)), PlayerService.getQueue());

        // Emptying the queue stops the player and posts playlistEmpty once.
        PlayerService.removeFromQueue(songs.get(0));
        PlayerService.removeFromQueue(songs.get(2));
        // Two removals leave one song, so playback goes on; the third empties the queue.
        assertTrue(PlayerService.isPlaying());
        PlayerService.removeFromQueue(songs.get(1));
        assertFalse(PlayerService.isPlaying());
        assertNull(PlayerService.getCurrentSong());

        // Deleting the current song stops it.
        idle();
        // Row 0 is amber, which plays again from a queue built out of the two remaining rows.
        tap(0);
        PlayerService.onSongDeleted(songs.get(0));
        assertFalse(PlayerService.isPlaying());
        assertNull(PlayerService.getCurrentSong());
        // The final deletion of the current song adds only deleteSong. playlistEmpty appears once,
        // from the earlier emptying.
        assertEquals(Arrays.asList(PlayerNotificationManager.deleteSong, PlayerNotificationManager.playlistEmpty,
                PlayerNotificationManager.deleteSong), posted);
    }

    @Test
    public void serviceStartTellsANewSongsTabWhatPlays() {
        start(true);
        // Row 2 is Cold.
        tap(2);
        // A new MainActivity starts with no row marked, even though Cold is still playing.
        start(false);
        assertFalse(marked(2));
        // Runs onCreate and then onStartCommand with flags 0 and start id 1; afterwards the new
        // list marks Cold.
        Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);
        idle();
        assertTrue(marked(2));
    }
}
