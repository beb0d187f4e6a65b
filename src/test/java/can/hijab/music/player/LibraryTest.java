/*
 * Robolectric tests that drive MainActivity's songs and playlists pages, PlaylistActivity and the
 * song options dialog through their views. They then check the database, the media store,
 * PlayerService's queue and the toasts. setUp installs a fake media store, makes AsyncTasks run
 * inline and adds the songs Alpha and Beta. Helpers store playlists directly through SQLHelper,
 * open a page, read its visible rows as text and work the latest dialog. The helpers idle the main
 * looper first, so posted loads and dialogs are in place before anything is checked.
 */
package can.hijab.music.player;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import can.hijab.music.player.activity.MainActivity;
import can.hijab.music.player.activity.PlayerActivity;
import can.hijab.music.player.activity.PlaylistActivity;
import can.hijab.music.player.model.Playlist;
import can.hijab.music.player.model.SongDetail;
import can.hijab.music.player.service.PlayerService;
import can.hijab.music.player.utils.PlayerNotificationManager;
import can.hijab.music.player.utils.SQLHelper;
import can.hijab.music.player.utils.SafUtils;
import can.hijab.music.player.utils.SongLoadTask;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The playlists page and screen, the song options, and what they store. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * The error texts the name dialog shows under its field: one for an empty name and one for a
     * name that is already used.
     */
    private static final int EMPTY = R.string.msg_not_be_empty, TAKEN = R.string.msg_playlist_already_exists;
    /**
     * The two rows every playlists page starts with, in the format rows produces: the create
     * entry, whose count is hidden, and Favorite while it is still empty.
     */
    private static final String TOP = "Create playlist|Favorite 0 song|";
    /**
     * Every song made through song, keyed by id; getPlaylists reads playlists back with this map.
     */
    private final Map<Long, SongDetail> all = new HashMap<>();
    private MainActivity main;
    private SongDetail alpha, beta;

    @Before
    public void setUp() {
        TestMedia.install();
        // Runs AsyncTask work on the calling thread, so a SongLoadTask started by a screen has
        // delivered its list by the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears the statically held playing song, so no test starts with one left by another.
        PlayerService.setSong(null);
        // Every test has these two songs, and pages list songs by title, so Alpha is row 0 and
        // Beta is row 1 of the songs page.
        alpha = song("Alpha", "/m/alpha.mp3");
        beta = song("Beta", "/m/beta.mp3");
    }

    private SongDetail song(String title, String path) {
        // The SongDetail mirrors the row TestMedia adds: the same id, title, artist, album and
        // path, album id 0, and a duration of 1000 ms, which the details dialog shows as 0:01.
        SongDetail song = new SongDetail(TestMedia.addSong(title, "Ann", "One", "Rock", path, 1000), 0, title, "Ann", "One", path, 1000);
        all.put(song.getId(), song);
        return song;
    }

    private static Playlist playlist(String name, SongDetail... songs) {
        // Stores the playlist through SQLHelper rather than the UI, so a test can begin with
        // playlists already saved. updatePlaylist then saves the songs added to the returned
        // object.
        Playlist playlist = db().createPlaylist(name);
        playlist.getSongDetails().addAll(asList(songs));
        db().updatePlaylist(playlist);
        return playlist;
    }

    private Object stored(int playlist) {
        // Reads a playlist's songs back from the database by index, where index 0 is the first
        // playlist the test created.
        return db().getPlaylists(all).get(playlist).getSongDetails();
    }

    private static SQLHelper db() {
        return SQLHelper.getInstance();
    }

    private static void idle() {
        // Runs everything posted to the main looper, such as SongLoadTask results and dialog
        // setup, before the test inspects views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String str(int id) {
        return app().getString(id);
    }

    /** Starts MainActivity on the page (0 songs, 1 playlists); returns its list. */
    private RecyclerView page(int index) {
        // setup() moves the activity through create, start and resume, so its pager and fragments
        // exist.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(index);
        // Idling lets the pager attach the page's fragment and lets its list finish loading.
        idle();
        // This is the tag FragmentPagerAdapter gives its fragments: the pager's view id followed
        // by the page position.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index)
                .getView().findViewById(R.id.recycler_view);
    }

    /**
     * Turns the list's attached rows into text. Each row's name, count and title views are joined
     * with spaces if visible, and the row's last space becomes '|'. For example, Road with count
     * "2 songs" gives "Road 2 songs|", and the create entry, with its count hidden, gives "Create
     * playlist|".
     */
    private static String rows(RecyclerView list) {
        idle();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_name, R.id.tv_count, R.id.tv_title}) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null && text.getVisibility() == View.VISIBLE) s.append(text.getText()).append(' ');
            }
            s.setCharAt(s.length() - 1, '|');
        }
        return s.toString();
    }

    private static AlertDialog dialog() {
        idle();
        // The most recently shown dialog, taken after idling so that one opened by a click is
        // already there.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void yes() {
        // After the click, idling lets the dialog's action and any list refresh it sets off
        // finish.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    /** Enters the name; returns the error shown, or null when the dialog closed. */
    private static CharSequence enter(String name) {
        AlertDialog dialog = dialog();
        type(R.id.edit_text, name);
        yes();
        // A dialog that is still showing means the name was refused, so the error is read from the
        // field's layout; for example, "  " gives the EMPTY text.
        return dialog.isShowing() ? ((TextInputLayout) dialog.findViewById(R.id.text_input_layout)).getError() : null;
    }

    /**
     * Checks that the dialog stayed open with exactly this error.
     */
    private static void refused(String name, int error) {
        assertEquals(str(error), enter(name));
    }

    /** Opens the row's song options and taps the action. */
    private static void option(RecyclerView list, int row, int action) {
        idle();
        // The row's menu button opens the song options dialog, in which each action is a view with
        // its own id.
        list.getChildAt(row).findViewById(R.id.tv_menu).performClick();
        dialog().findViewById(action).performClick();
    }

    private PlaylistActivity open(RecyclerView playlists, int row) {
        playlists.getChildAt(row).performClick();
        // The row's click starts PlaylistActivity, and the test builds the screen from that same
        // intent, so the screen gets the extras the main page set.
        return Robolectric.buildActivity(PlaylistActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void playlistsPageListsAndSearches() {
        playlist("Road", beta, alpha);
        playlist("Jazz");
        db().insertFavoriteSong(alpha);
        RecyclerView list = page(1);
        // Playlists follow the two fixed rows in creation order, and Favorite counts the one song
        // marked as favorite.
        String shown = "Create playlist|Favorite 1 song|Road 2 songs|Jazz 0 song|";
        assertEquals(shown, rows(list));
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(" rOA ", false);
        assertEquals("Road 2 songs|", rows(list));
        // Collapsing the search view shows every row again.
        search.collapseActionView();
        assertEquals(shown, rows(list));
    }

    @Test
    public void createRefusesBadNamesAndAdds() {
        playlist("Road");
        RecyclerView list = page(1);
        // Row 0 is the create entry, and tapping it opens the name dialog.
        list.getChildAt(0).performClick();
        // A blank name, the reserved Favorite and an existing name are refused in turn. Each
        // refusal leaves the same dialog open for the next attempt.
        refused("  ", EMPTY);
        refused("Favorite", TAKEN);
        refused("Road", TAKEN);
        // Surrounding spaces are trimmed, so the new row reads Jazz.
        assertNull(enter(" Jazz "));
        assertEquals(TOP + "Road 0 song|Jazz 0 song|", rows(list));
    }

    @Test
    public void playlistScreenPlaysAndRemoves() {
        // Beta is stored before Alpha, which lets the screen's order be told apart from title
        // order.
        playlist("Road", beta, alpha);
        RecyclerView list = page(1);
        // Row 2 is Road, after the create and Favorite rows.
        PlaylistActivity screen = open(list, 2);
        RecyclerView songs = screen.findViewById(R.id.recycler_view);
        assertEquals("Road", screen.getTitle().toString());
        // Songs keep the playlist's stored order, not title order.
        assertEquals("Beta|Alpha|", rows(songs));
        // Tapping Alpha plays it, makes the whole playlist the queue and opens the player.
        songs.getChildAt(1).performClick();
        assertEquals(alpha, PlayerService.getCurrentSong());
        assertEquals(asList(beta, alpha), PlayerService.getQueue());
        assertEquals(PlayerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Removing Beta updates this screen and also the Road row's count on the main page, which
        // is still open.
        option(songs, 0, R.id.action_remove_from_playlist);
        assertEquals("Alpha|", rows(songs));
        assertEquals(TOP + "Road 1 song|", rows(list));
    }

    @Test
    public void renameFollowsRulesDeleteAsks() {
        playlist("Road", alpha);
        playlist("Jazz");
        RecyclerView list = page(1);
        // A long press on Road opens its popup, where rename is chosen.
        list.getChildAt(2).performLongClick();
        dialog().findViewById(R.id.action_rename).performClick();
        refused("", EMPTY);
        refused("Favorite", TAKEN);
        // Renaming to another playlist's name is refused, just as the reserved Favorite is.
        refused("Jazz", TAKEN);
        // Keeping its own name is accepted and closes the dialog, so the check skips the playlist
        // being renamed.
        assertNull(enter("Road"));
        list.getChildAt(2).performLongClick();
        dialog().findViewById(R.id.action_rename).performClick();
        // After trimming, the new name is Rock, and the row keeps its place and its count.
        assertNull(enter(" Rock "));
        assertEquals(TOP + "Rock 1 song|Jazz 0 song|", rows(list));
        list.getChildAt(2).performLongClick();
        dialog().findViewById(R.id.action_delete).performClick();
        // Delete asks for confirmation first; confirming removes both the row and the stored
        // playlist.
        yes();
        assertEquals(TOP + "Jazz 0 song|", rows(list));
        assertEquals(asList("Jazz"), db().getPlaylistNames());
    }

    @Test
    public void favoritesKeptOnceAndCountedAtOnce() {
        playlist("Road", alpha);
        RecyclerView list = page(1);
        RecyclerView songs = open(list, 2).findViewById(R.id.recycler_view);
        // Counts toggleFavorite notifications; the array lets the lambda change the count.
        int[] posts = {0};
        PlayerNotificationManager.addObserver((id, args) -> posts[0]++, PlayerNotificationManager.toggleFavorite);
        option(songs, 0, R.id.action_add_to_favorites);
        // Inserting the same song again directly must not add a second entry, and it posts
        // nothing: Favorite still shows 1 song, and the count stays at one.
        db().insertFavoriteSong(alpha);
        assertEquals(1, posts[0]);
        // The main page's Favorite row updates without the page being reopened.
        assertEquals("Create playlist|Favorite 1 song|Road 1 song|", rows(list));
        option(songs, 0, R.id.action_remove_from_favorites);
        assertFalse(db().isFavoriteSong(alpha));
        // Removing from favorites posts one more notification and clears both the stored mark and
        // the count.
        assertEquals(2, posts[0]);
        assertEquals(TOP + "Road 1 song|", rows(list));
    }

    @Test
    public void queueActionsAddAndRemove() {
        playlist("Road", beta);
        // Starts the queue with Alpha alone, so Beta, added next, shows up at the end.
        PlayerService.setQueue(asList(alpha));
        // Row 1 of the songs page is Beta.
        option(page(0), 1, R.id.action_add_to_queue);
        assertEquals(asList(alpha, beta), PlayerService.getQueue());
        // Row 0 on Road's screen is Beta, and removing it from the queue leaves only Alpha.
        option(open(page(1), 2).findViewById(R.id.recycler_view), 0, R.id.action_remove_from_queue);
        assertEquals(asList(alpha), PlayerService.getQueue());
    }

    @Test
    public void addToPlaylistAddsToPickedOnce() {
        playlist("Road", beta);
        playlist("Jazz");
        RecyclerView songs = page(0);
        for (int i = 0; i < 2; i++) {
            option(songs, 0, R.id.action_add_to_playlist);
            // Position 1 in the picker is Jazz, the second playlist created; picking it twice must
            // still store Alpha only once.
            dialog().getListView().performItemClick(null, 1, 1);
        }
        assertEquals(asList(alpha), stored(1));
        // Road, the playlist not picked, keeps its songs unchanged.
        assertEquals(asList(beta), stored(0));
    }

    private static void writeSettings(int mode) {
        // Sets the WRITE_SETTINGS app op for this app, which the permission check reads.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app().getPackageName(), mode);
    }

    @Test
    public void setRingtoneAsksForWriteSettings() {
        // Without the permission, setting a ringtone sends the user to the manage-write-settings
        // screen and changes nothing.
        writeSettings(AppOpsManager.MODE_ERRORED);
        option(page(0), 0, R.id.action_set_ringtone);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        assertNull(Settings.System.getString(main.getContentResolver(), "ringtone"));
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // Coming back from that screen with the permission granted completes the request: the
        // ringtone setting holds Alpha's content uri, and a toast names the file.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(alpha.getUri(), Settings.System.getString(main.getContentResolver(), "ringtone"));
        assertEquals("alpha.mp3 is now the ringtone", ShadowToast.getTextOfLatestToast());
        // The media store marks exactly one song as the ringtone.
        assertEquals(1, SongLoadTask.loadSongs("is_ringtone=1", null).size());
    }

    @Test
    public void deleteDropsFileRowRecordsAndQueue() throws Exception {
        // A real file in the app's own files folder, which is writable, so SafUtils deletes it
        // directly without a document tree.
        File file = new File(app().getFilesDir(), "gamma.mp3");
        file.createNewFile();
        SongDetail gamma = song("Gamma", file.getPath());
        db().insertFavoriteSong(gamma);
        playlist("Road", gamma, alpha);
        PlayerService.setQueue(asList(alpha, gamma));
        RecyclerView songs = page(0);
        // Gamma sorts third by title, after Alpha and Beta, so it is row 2.
        option(songs, 2, R.id.action_delete);
        yes();
        assertFalse(file.exists());
        // The media store row is gone too, leaving Alpha and Beta.
        assertEquals(2, SongLoadTask.loadSongs(null, null).size());
        assertFalse(db().isFavoriteSong(gamma));
        assertEquals(asList(alpha), stored(0));
        assertEquals("Alpha|Beta|", rows(songs));
        // Deletion also clears Gamma's favorite mark, its place in Road, its row and its place in
        // the queue.
        assertEquals(asList(alpha), PlayerService.getQueue());
    }

    /** Deletes a song on the SD card "SD" without access, agrees to the tutorial and picks the tree. */
    private File deleteOnSdCardPicking(String tree) {
        // Adds a mounted volume at /storage/SD that is not the primary one and has uuid SD.
        // SafUtils treats it as the SD card, and grantedTree expects a tree id of that uuid plus
        // ':'.
        shadowOf(app().getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("sd",
                new File("/storage/SD"), "SD", Process.myUserHandle(), "mounted").setIsPrimary(false).setFsUuid("SD").build());
        song("Card", "/storage/SD/Music/card.mp3");
        File folder = new File("/storage/SD/Music");
        // The app's own files are writable (0), while the card's Music folder has no granted tree
        // yet (2).
        assertEquals(0, SafUtils.checkFolder(app().getFilesDir()));
        assertEquals(2, SafUtils.checkFolder(folder));
        // Card sorts third, so its song is row 2. Without access, the delete shows the access
        // message instead of the confirmation.
        option(page(0), 2, R.id.action_delete);
        assertEquals(str(R.string.needs_access_msg), text(android.R.id.message));
        yes();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // The picker's answer is a tree uri, and the caller's text is its encoded document id; for
        // example, SD%3A is the card root "SD:".
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/" + tree)));
        return folder;
    }

    @Test
    public void deleteOnSdCardAsksForAccess() {
        // Picking the card root satisfies grantedTree, so checkFolder now returns 1 and the delete
        // moves on to its confirmation.
        assertEquals(1, SafUtils.checkFolder(deleteOnSdCardPicking("SD%3A")));
        assertEquals(str(R.string.msg_confirm_delete_song), text(android.R.id.message));
    }

    @Test
    public void deleteOnSdCardAsksAgainAfterSubFolderPick() {
        // deleteFile builds document ids from the card's root: a sub-folder's tree can't serve them.
        assertEquals(2, SafUtils.checkFolder(deleteOnSdCardPicking("SD%3AMusic")));
        // Because the Music tree can't serve, the access message is shown again rather than the
        // confirmation.
        assertEquals(str(R.string.needs_access_msg), text(android.R.id.message));
    }

    @Test
    public void detailsShowFacts() {
        option(page(0), 0, R.id.action_details);
        // The 1000 ms duration prints as 0:01, and the size is 0 B because no file exists at
        // /m/alpha.mp3.
        assertEquals("Title: Alpha\nAlbum: One\nArtist: Ann\nDuration: 0:01\nSize: 0 B\nPath: /m/alpha.mp3\n",
                text(android.R.id.message));
    }

    @Test
    public void editTagsRefusesEmptyThenSaves() {
        // Adds a second song with Alpha's title at another path.
        song("Alpha", "/m/twin.mp3");
        RecyclerView songs = page(0);
        option(songs, 0, R.id.action_edit_tag);
        // An artist made of only a space counts as empty: a toast appears and the dialog stays
        // open, keeping the other fields.
        type(R.id.edit_artist, " ");
        yes();
        assertEquals(str(R.string.te_error_empty_field), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        type(R.id.edit_title, "Omega");
        type(R.id.edit_artist, "Zoe");
        yes();
        // The edit is written to the media store, so the row found by artist Zoe now has the title
        // Omega.
        assertEquals("Omega", SongLoadTask.loadSongs("artist=?", new String[]{"Zoe"}).get(0).getTitle());
        // Only the edited song changes, not another of the same title.
        assertEquals(1, SongLoadTask.loadSongs("title=?", new String[]{"Alpha"}).size());
        // The edited row updates in place and keeps its position rather than moving by its new
        // title.
        assertEquals("Omega|Alpha|Beta|", rows(songs));
    }

    @Test
    public void shareSendsTheSong() {
        option(page(0), 0, R.id.action_share);
        // The share goes through a chooser, and the intent wrapped inside it carries the actual
        // send.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.parse(alpha.getUri()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playlistsSurviveReopening() {
        playlist("Road", beta, alpha);
        playlist("Jazz", alpha);
        // Even after the helper is closed, reading back gives both playlists with their song order
        // intact.
        db().close();
        assertEquals(asList("Road", "Jazz"), db().getPlaylistNames());
        assertEquals(asList(beta, alpha), stored(0));
        assertEquals(asList(alpha), stored(1));
    }
}
