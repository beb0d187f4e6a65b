/*
 * Robolectric tests of pieces shared by the app's screens: the ad banner's layout when ads are
 * switched off, a dialog built by DialogBuilder, and an image grid filled by ImageGridAdapter.
 * Each test calls TestMedia.install() before it builds an activity, then checks the views or
 * dialogs that result.
 */
package can.hijab.music.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import can.hijab.music.player.R;
import can.hijab.music.player.TestMedia;
import can.hijab.music.player.dialog.DialogBuilder;
import can.hijab.music.player.imagegrid.ImageGridAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Turns the activity's ad path off by answering false to shouldShowAds; only the banner test
     * builds it.
     */
    public static class NoAdsActivity extends MainActivity {
        @Override
        public boolean shouldShowAds() {
            return false;
        }
    }

    @Test
    public void bannerKeepsItsLayoutWhenAdsAreOff() {
        TestMedia.install();
        NoAdsActivity activity = Robolectric.buildActivity(NoAdsActivity.class).setup().get();
        // Runs posted work first, so the check sees the banner after any callback the activity
        // schedules, not before it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void dialogBuilderShowsItsDialog() {
        TestMedia.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MaterialDialog dialog = new DialogBuilder(activity).content("Hello").build();
        dialog.show();
        // The builder is expected to hand back a subclass named DialogImpl rather than a plain
        // MaterialDialog.
        assertEquals("DialogImpl", dialog.getClass().getSimpleName());
        // Robolectric records each dialog that shows, so this proves show() went through the
        // platform's dialog path.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void imageGridShowsDrawablesInSquareCells() throws InterruptedException {
        TestMedia.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        grid.setAdapter(new ImageGridAdapter(activity, Arrays.asList(R.drawable.default_song_cover, R.drawable.sd_operate_step)));
        // An exact 400 by 800 size gives each of the two columns half the width, with enough
        // height for both cells to be laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 800);
        assertEquals(2, grid.getChildCount());
        ImageView cell = grid.getChildAt(1).findViewById(R.id.siv);
        // Whatever width the column gives the cell, its height must match it.
        assertEquals(cell.getMeasuredWidth(), cell.getMeasuredHeight());
        // Polls up to 50 times: real sleeps let the background loads finish, and fake-clock time
        // delivers their results. After about five seconds the loop gives up and the assert below
        // fails.
        for (int i = 0; i < 50 && cell.getDrawable() == null; i++) {
            // Picasso hands results on in batches, after a delay on the fake clock.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertNotNull(cell.getDrawable());
    }
}
