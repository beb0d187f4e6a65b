/*
 * Sets up a drawer toggle and a ViewPager whose six pages are created by position, with the
 * toolbar title following the selected page. Drawer items switch pages, open web pages, the share
 * sheet or the equalizer, or ask for a sleep timer. A flag lets callers block drawer items until
 * the activity resumes. The sleep timer is one CountDownTimer that updates a label each second and
 * pauses the player when it ends.
 */
package can.hijab.music.player.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import can.hijab.music.player.R;
import can.hijab.music.player.fragment.AlbumsFragment;
import can.hijab.music.player.fragment.ArtistsFragment;
import can.hijab.music.player.fragment.FoldersFragment;
import can.hijab.music.player.fragment.GenresFragment;
import can.hijab.music.player.fragment.PlaylistFragment;
import can.hijab.music.player.fragment.SongsFragment;
import can.hijab.music.player.service.PlayerService;

import common.util.time.DurationFormatter;

/**
 * The library's pages in a ViewPager, with a drawer of pages, links, the equalizer and a sleep
 * timer.
 */
public class MainActivity extends BaseActivity {
    /**
     * The order matches the positions in getItem, and the length is the page count, so a new page
     * needs an entry here and a case there.
     */
    private static final int[] PAGE_TITLES = {R.string.songs, R.string.playlists, R.string.folders,
            R.string.albums, R.string.artists, R.string.genres};

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_header)
    ImageView navHeader;
    @BindView(R.id.tv_time_remaining)
    TextView tvTimeRemaining;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * False while a detail screen is being opened; drawer items are ignored until this activity
     * resumes.
     */
    private boolean navigationEnabled = true;
    /**
     * Null when no timer runs; the dialog and stopSleepTimer test it.
     */
    private CountDownTimer sleepTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        setSupportActionBar(mToolbar);
        // The toggle listens to the drawer, and syncState draws the toolbar icon to match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.open_drawer, R.string.close_drawer);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // With this behavior only the visible page's fragment reaches the resumed state, and the
        // others stop at started.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new SongsFragment();
                    case 1: return new PlaylistFragment();
                    case 2: return new FoldersFragment();
                    case 3: return new AlbumsFragment();
                    case 4: return new ArtistsFragment();
                    // Position 5, the last title, falls to the default case.
                    default: return new GenresFragment();
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle(PAGE_TITLES[position]);
            }
        });
        // onPageSelected does not fire for the first page, so its title is set here.
        setTitle(PAGE_TITLES[0]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The pages look up and configure the search item themselves.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the menu.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any block set through setNavigationEnabled lasts only until the next resume.
        navigationEnabled = true;
    }

    public void setNavigationEnabled(boolean enabled) {
        navigationEnabled = enabled;
    }

    /**
     * Routes by the clicked view's id: page items move the pager, link items open URLs, and the
     * rest open screens or dialogs. The drawer closes afterwards for any id, but not while
     * navigation is blocked.
     */
    public void onNavigationItemSelected(View view) {
        if (!navigationEnabled) {
            return;
        }
        int id = view.getId();
        if (id == R.id.nav_songs) {
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.nav_playlist) {
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.nav_folders) {
            mViewPager.setCurrentItem(2);
        } else if (id == R.id.nav_albums) {
            mViewPager.setCurrentItem(3);
        } else if (id == R.id.nav_artists) {
            mViewPager.setCurrentItem(4);
        } else if (id == R.id.nav_privacy_policy) {
            openPage(getString(R.string.privacy_policy_url));
        } else if (id == R.id.nav_rate_app) {
            // The store link is the store URL prefix followed by this package's name.
            openPage(getString(R.string.store_url) + getPackageName());
        } else if (id == R.id.nav_more_apps) {
            openPage(getString(R.string.more_apps_url));
        } else if (id == R.id.nav_share_app) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text, getString(R.string.app_name), getString(R.string.store_url) + getPackageName()));
            // The chooser lets the user pick which app shares the text.
            startActivity(Intent.createChooser(intent, getString(R.string.share_app)));
        } else if (id == R.id.nav_equalizer) {
            startActivity(new Intent(this, EqualizerActivity.class));
        } else if (id == R.id.nav_timer) {
            showTimerDialog();
        }
        mDrawerLayout.closeDrawers();
    }

    private void openPage(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Takes the minutes until playback pauses; while a timer runs, the dialog can cancel it.
     */
    private void showTimerDialog() {
        final EditText minutes = new EditText(this);
        minutes.setInputType(InputType.TYPE_CLASS_NUMBER);
        minutes.setHint(R.string.timer_minutes);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialog)
                .setTitle(R.string.sleep_timer)
                .setView(minutes)
                .setPositiveButton(R.string.start, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty field starts nothing. Minutes become milliseconds, so 30 gives
                        // 30 × 60000 = 1,800,000.
                        if (minutes.length() > 0) {
                            startSleepTimer(Long.parseLong(minutes.getText().toString()) * 60000);
                        }
                    }
                });
        // The cancel button is offered only while a timer runs.
        if (sleepTimer != null) {
            builder.setNegativeButton(R.string.cancel_timer, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    stopSleepTimer();
                }
            });
        }
        builder.show();
    }

    private void startSleepTimer(long millis) {
        // Any running timer is cancelled first, so at most one counts down.
        stopSleepTimer();
        tvTimeRemaining.setVisibility(View.VISIBLE);
        // Ticks every second, and start() returns the timer, so the field holds the running one.
        sleepTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimeRemaining.setText(DurationFormatter.format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // The label is hidden and the field cleared before pausing, so a later dialog
                // shows no cancel button.
                stopSleepTimer();
                PlayerService.pause();
            }
        }.start();
    }

    private void stopSleepTimer() {
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
        // The label is hidden even when no timer was running.
        tvTimeRemaining.setVisibility(View.GONE);
    }
}
