package can.hijab.music.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import can.hijab.music.player.R;
import can.hijab.music.player.TestMedia;
import can.hijab.music.player.service.PlayerService;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that tests can drive the lifecycle with pause() and resume().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        TestMedia.install();
        // Both songs last 60000 ms, and Blue is added before Red.
        TestMedia.addSong("Blue", "Ann", "Sky", "Pop", "/sdcard/Music/blue.mp3", 60000);
        TestMedia.addSong("Red", "Bob", "Fire", "Rock", "/sdcard/Music/red.mp3", 60000);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs posted work before any test looks at it, such as the stub banner's failure
        // callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's start: prints the rows of the open page, as the README's start command shows. */
    @Test
    public void startShowsSongsOfTheMediaStore() {
        // Finds the RecyclerView inside the view pager's pages: the first match under the pager.
        RecyclerView list = activity.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.tv_title)).getText()).append(" - ")
                    .append(((TextView) row.findViewById(R.id.tv_artist)).getText()).append('\n');
        }
        System.out.print(activity.getTitle() + "\n" + rows);
        // One line per row, in the order the songs were added, each ending in a newline.
        assertEquals("Blue - Ann\nRed - Bob\n", rows.toString());
        assertEquals(View.VISIBLE, activity.mDrawerLayout.getVisibility());
        assertTrue(activity.findViewById(R.id.RelativeLayout1).getBackground() != null);
    }

    @Test
    public void bannerIsHiddenThenDestroyedWhenNoAdLoads() {
        AdView banner = activity.findViewById(R.id.ad_view);
        // After the looper ran, the stub AdView had reported a failed load, and the activity
        // answered by hiding and destroying the banner.
        assertEquals(View.GONE, banner.getVisibility());
        // The stub exposes no getters, so its private flags are read by reflection.
        assertTrue((Boolean) ReflectionHelpers.getField(banner, "destroyed"));
        // Lifecycle calls still reach the destroyed banner and flip its paused flag both ways.
        controller.pause();
        assertTrue((Boolean) ReflectionHelpers.getField(banner, "paused"));
        controller.resume();
        assertFalse((Boolean) ReflectionHelpers.getField(banner, "paused"));
    }

    @Test
    public void drawerItemsOpenPagesAndLinks() {
        click(R.id.nav_albums);
        // The albums item selects page index 3 of the view pager.
        assertEquals(3, activity.mViewPager.getCurrentItem());
        click(R.id.nav_rate_app);
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // one started.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=can.hijab.music.player", rate.getDataString());
        click(R.id.nav_share_app);
        // Sharing starts a chooser; the share intent itself travels in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=can.hijab.music.player"));
        click(R.id.nav_equalizer);
        assertEquals(EqualizerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // While a detail screen opens, items are ignored until the activity resumes again.
        activity.setNavigationEnabled(false);
        click(R.id.nav_songs);
        // The page stays at 3, so the songs click was ignored.
        assertEquals(3, activity.mViewPager.getCurrentItem());
        controller.pause().resume();
        click(R.id.nav_songs);
        // After resuming, the songs item works again and selects page 0.
        assertEquals(0, activity.mViewPager.getCurrentItem());
    }

    @Test
    public void sleepTimerPausesPlaybackAndCanBeCancelled() {
        RecyclerView list = activity.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
        // Clicking the first row, Blue, starts playback.
        list.getChildAt(0).performClick();
        assertTrue(PlayerService.isPlaying());

        setTimer("1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, activity.tvTimeRemaining.getVisibility());
        // With 30 of the 60 seconds gone, the remaining time reads under a minute.
        assertTrue(activity.tvTimeRemaining.getText().toString().startsWith("0:"));
        // Opening the timer dialog again and pressing its negative button cancels the running
        // timer.
        timerDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.tvTimeRemaining.getVisibility());
        // The total is now 61 s, past the first timer's 60 s deadline, and playback still runs, so
        // the cancel held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(PlayerService.isPlaying());

        setTimer("1");
        // 61 s passes the new timer's deadline; playback pauses and the label hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(PlayerService.isPlaying());
        assertEquals(View.GONE, activity.tvTimeRemaining.getVisibility());
    }

    /**
     * Opens the timer dialog from the drawer and returns it as the most recently shown dialog.
     */
    private AlertDialog timerDialog() {
        click(R.id.nav_timer);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Types the minutes into the custom panel's first child, confirms, and runs the looper so the
     * timer is started before the method returns.
     */
    private void setTimer(String minutes) {
        AlertDialog dialog = timerDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(minutes);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drawer item's click; the next one is taken once the main looper has run. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
