/*
 * Tests, under Robolectric, the view pager pages of MainActivity at indexes 2 to 5 and the folder,
 * album, artist and genre screens that their rows open. Each test gets an empty media table and
 * reset player state from TestMedia.install. It then adds songs, starts MainActivity with page(),
 * and reads a list's rows as one string with rows(). searchAndOpen and opened build the activity
 * that a tap asked for, from the intent Robolectric recorded. The main looper is idled after each
 * step that posts work, so that work runs before the checks. Expected strings join the row texts,
 * so row order and row count are part of every check.
 */
package can.hijab.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import can.hijab.music.player.activity.AlbumActivity;
import can.hijab.music.player.activity.ArtistActivity;
import can.hijab.music.player.activity.FolderActivity;
import can.hijab.music.player.activity.GenreActivity;
import can.hijab.music.player.activity.MainActivity;
import can.hijab.music.player.activity.PlayerActivity;
import can.hijab.music.player.model.Folder;
import can.hijab.music.player.service.PlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The folders, albums, artists and genres pages and the song screens they open. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Set by page() and read by searchAndOpen and opened, so a test must call page() before
     * launching a screen through it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The player's state is static and would otherwise carry over from the previous test.
        TestMedia.install();
    }

    /**
     * Three songs sit in /m/a or its subfolder sub and one in /m/b. Each artist, album and genre
     * gets two songs, so every grouping page shows two or three rows.
     */
    private static void addSongs() {
        TestMedia.addSong("Alpha", "Ann", "First", "Rock", "/m/a/alpha.mp3", 1000);
        TestMedia.addSong("Beta", "Ann", "Second", "Jazz", "/m/a/beta.mp3", 1000);
        TestMedia.addSong("Gamma", "Bob", "First", "Jazz", "/m/b/gamma.mp3", 1000);
        TestMedia.addSong("Delta", "Bob", "Second", "Rock", "/m/a/sub/delta.mp3", 1000);
    }

    private static void idle() {
        // Runs the tasks due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity on the page and returns the page's view. */
    private View page(int index) {
        // setup() takes MainActivity through create, start and resume before the page is selected.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(index);
        idle();
        // Finds the page fragment by the tag form "android:switcher:<pager id>:<index>". If no
        // fragment has that tag, the lookup gives null and getView throws.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index).getView();
    }

    /** The texts of each row, "|" after each row. */
    private static String rows(View parent) {
        RecyclerView list = parent.findViewById(R.id.recycler_view);
        StringBuilder s = new StringBuilder();
        // Counts only the child views laid out in the list, not the adapter's full item count.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_name, R.id.tv_count, R.id.tv_title}) {
                TextView text = list.getChildAt(i).findViewById(id);
                // An id missing from the row is skipped, and each text found adds a trailing
                // space; a folder row gives "a 2 songs ".
                if (text != null) s.append(text.getText()).append(' ');
            }
            // Turns the row's last trailing space into the separator, so "a 2 songs " becomes "a 2
            // songs|". This needs each row to hold at least one of the three views.
            s.setCharAt(s.length() - 1, '|');
        }
        return s.toString();
    }

    /** Searches the page, taps its first row and starts the screen that the tap opened. */
    private AppCompatActivity searchAndOpen(View page, String query, String shown, Class<? extends AppCompatActivity> screen) {
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(query, false);
        idle();
        assertEquals(shown, rows(page));
        ((RecyclerView) page.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        return opened(screen);
    }

    /** Starts the screen that MainActivity opened last, which must be of the class. */
    private AppCompatActivity opened(Class<? extends AppCompatActivity> screen) {
        // Takes and removes the recorded start intent. With none left it is null, and getComponent
        // then throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen with the same intent gives it the extras the tap put there.
        AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Lets the screen's list finish loading before its rows are read.
        idle();
        return activity;
    }

    /** The text of the view if it shows, else "". */
    private static String shown(View parent, int id) {
        TextView text = parent.findViewById(id);
        // A hidden or gone view reads as "", so an empty expectation also passes when the view is
        // hidden.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    private static View root(AppCompatActivity screen) {
        // Song screens are searched from this layout id so that rows() reads their own list.
        return screen.findViewById(R.id.RelativeLayout1);
    }

    @Test
    public void foldersPageGroupsSongsByParentFolder() {
        addSongs();
        View page = page(2);
        // Folders are grouped by the file's parent directory, so delta in /m/a/sub counts for sub,
        // not for a; sub is expected right after a and before b.
        assertEquals("a 2 songs|sub 1 song|b 1 song|", rows(page));
        // "A" matches only folder "a", ignoring case, since neither "sub" nor "b" holds an a.
        AppCompatActivity screen = searchAndOpen(page, "A", "a 2 songs|", FolderActivity.class);
        // The songs right in the folder, not those of its subfolder.
        assertEquals("a", screen.getTitle().toString());
        assertEquals("Alpha|Beta|", rows(root(screen)));
    }

    @Test
    public void folderScreenTakesWildcardsInFolderNamesAsThemselves() {
        TestMedia.addSong("Alpha", "Ann", "First", "Rock", "/m/Best [2020]/alpha.mp3", 1000);
        TestMedia.addSong("Beta", "Ann", "First", "Rock", "/m/What?/beta.mp3", 1000);
        TestMedia.addSong("Gamma", "Ann", "First", "Rock", "/m/Whats/gamma.mp3", 1000);
        // Only sets main, so that launch has an activity to start from.
        page(2);
        FolderActivity.launch(main, new Folder("Best [2020]", "/m/Best [2020]", 1));
        // "[2020]" and "?" are pattern characters in glob and LIKE syntax; /m/Whats would match
        // "What?" if "?" stood for any one character, so each screen must show just its own song.
        assertEquals("Alpha|", rows(root(opened(FolderActivity.class))));
        FolderActivity.launch(main, new Folder("What?", "/m/What?", 1));
        assertEquals("Beta|", rows(root(opened(FolderActivity.class))));
    }

    @Test
    public void albumsPageOpensAnAlbumWhoseSongsPlayAndOfferOptions() {
        addSongs();
        View page = page(3);
        // Albums come in the order First, Second.
        assertEquals("First|Second|", rows(page));
        // "sec" matches "Second" ignoring case, but not "First".
        AppCompatActivity screen = searchAndOpen(page, "sec", "Second|", AlbumActivity.class);
        View root = root(screen);
        assertEquals("Second", shown(root, R.id.tv_album_title));
        assertEquals("Beta|Delta|", rows(root));

        // A tap plays this list from the song and opens the player.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Row 1 is Delta. The queue size of 2 shows that the queue is this screen's list, not all
        // four songs.
        list.getChildAt(1).performClick();
        assertEquals("Delta", PlayerService.getCurrentSong().getTitle());
        assertEquals(2, PlayerService.getQueue().size());
        // The player screen's start is recorded on the album screen, not on main.
        assertEquals(PlayerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A long press opens the options; a deleted song leaves the list.
        list.getChildAt(0).performLongClick();
        // Lets the fragment transaction commit so the popup can be found by its tag.
        idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("SongPopupFragment"));
        // Queue item 0 is Beta, the first row. Its deletion through the service reaches the open
        // album screen, leaving only Delta.
        PlayerService.onSongDeleted(PlayerService.getQueue().get(0));
        idle();
        assertEquals("Delta|", rows(root));
    }

    @Test
    public void artistsPageOpensAnArtistWithItsSongs() {
        addSongs();
        View page = page(4);
        assertEquals("Ann 2 songs|Bob 2 songs|", rows(page));
        // "OB" matches "Bob" ignoring case, but not "Ann".
        AppCompatActivity screen = searchAndOpen(page, "OB", "Bob 2 songs|", ArtistActivity.class);
        assertEquals("Bob", shown(root(screen), R.id.tv_artist_title));
        // Gamma was added before Delta, so the screen does not keep insertion order.
        assertEquals("Delta|Gamma|", rows(root(screen)));
    }

    @Test
    public void genresPageOpensAGenreWithItsSongs() {
        addSongs();
        View page = page(5);
        assertEquals("Jazz|Rock|", rows(page));
        AppCompatActivity screen = searchAndOpen(page, "ro", "Rock|", GenreActivity.class);
        // The genre screen shows its heading in the view with the tv_album_title id.
        assertEquals("Rock", shown(root(screen), R.id.tv_album_title));
        assertEquals("Alpha|Delta|", rows(root(screen)));
    }

    @Test
    public void withoutSongsPagesAndScreensShowTheirEmptyLabel() {
        String[] labels = {"No folders", "No albums", "No artists", "No genres"};
        for (int i = 0; i < 4; i++) {
            // Indexes 2 to 5 map in order to folders, albums, artists and genres. Each call starts
            // a fresh MainActivity, and main keeps the last one.
            assertEquals(labels[i], shown(page(i + 2), R.id.tv_empty));
        }
        // The table is empty, so this folder has no songs to show.
        FolderActivity.launch(main, new Folder("x", "/x", 0));
        AppCompatActivity screen = opened(FolderActivity.class);
        assertEquals("No songs", shown(root(screen), R.id.tv_empty));
        // The progress bar is gone once loading ends, even with no rows.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
    }
}
