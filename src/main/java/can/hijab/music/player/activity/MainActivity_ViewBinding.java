/*
 * Binds MainActivity's layout to the activity by looking up five views by id and storing them in
 * the activity's fields. It also finds eleven navigation views and gives each a debouncing click
 * listener that passes the clicked view to the activity's onNavigationItemSelected. Those
 * navigation views are kept in this object's own fields so unbind can detach their listeners
 * later. Unbind nulls the activity's fields, clears every listener and then defers to the base
 * binding; a second unbind on the same instance throws.
 */
package can.hijab.music.player.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import can.hijab.music.player.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held so unbind can clear the activity's fields; null afterwards marks this binding as already
   * cleared.
   */
  private MainActivity target;

  /**
   * Each of these navigation view fields exists only so unbind can reach the view again and remove
   * its listener.
   */
  private View navSongsView;

  private View navPlaylistView;

  private View navFoldersView;

  private View navAlbumsView;

  private View navArtistsView;

  private View navPrivacyPolicyView;

  private View navRateAppView;

  private View navMoreAppsView;

  private View navEqualizerView;

  private View navShareAppView;

  private View navTimerView;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    // The base binding runs first on the same source view, so its bindings are in place before
    // this class adds its own.
    super(target, source);

    this.target = target;

    // Butterknife fails with an error naming the quoted field if the id is absent from the layout
    // or the view is not of the given type, so a layout change surfaces here rather than as a
    // later null.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.navHeader = Utils.findRequiredViewAsType(source, R.id.nav_header, "field 'navHeader'", ImageView.class);
    target.tvTimeRemaining = Utils.findRequiredViewAsType(source, R.id.tv_time_remaining, "field 'tvTimeRemaining'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    View view;
    // The quoted method name only labels the error raised when this required view is missing.
    view = Utils.findRequiredView(source, R.id.nav_songs, "method 'onNavigationItemSelected'");
    navSongsView = view;
    // Butterknife's debouncing listener ignores further clicks until its posted re-enable runs, so
    // a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eleven views route to this one handler, which has to tell them apart by the passed
        // view.
        target.onNavigationItemSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_playlist, "method 'onNavigationItemSelected'");
    navPlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationItemSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_folders, "method 'onNavigationItemSelected'");
    navFoldersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationItemSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_albums, "method 'onNavigationItemSelected'");
    navAlbumsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationItemSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_artists, "method 'onNavigationItemSelected'");
    navArtistsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationItemSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_privacy_policy, "method 'onNavigationItemSelected'");
    navPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationItemSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_rate_app, "method 'onNavigationItemSelected'");
    navRateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationItemSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_more_apps, "method 'onNavigationItemSelected'");
    navMoreAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationItemSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_equalizer, "method 'onNavigationItemSelected'");
    navEqualizerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationItemSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_share_app, "method 'onNavigationItemSelected'");
    navShareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationItemSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_timer, "method 'onNavigationItemSelected'");
    navTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationItemSelected(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable while the field itself is cleared below.
    MainActivity target = this.target;
    // Calling unbind twice is treated as a usage error rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call hits the check above.
    this.target = null;

    target.mDrawerLayout = null;
    target.navHeader = null;
    target.tvTimeRemaining = null;
    target.mToolbar = null;
    target.mViewPager = null;

    // The anonymous listeners capture the activity, so detaching them stops these views from
    // keeping it alive after unbind.
    navSongsView.setOnClickListener(null);
    navSongsView = null;
    navPlaylistView.setOnClickListener(null);
    navPlaylistView = null;
    navFoldersView.setOnClickListener(null);
    navFoldersView = null;
    navAlbumsView.setOnClickListener(null);
    navAlbumsView = null;
    navArtistsView.setOnClickListener(null);
    navArtistsView = null;
    navPrivacyPolicyView.setOnClickListener(null);
    navPrivacyPolicyView = null;
    navRateAppView.setOnClickListener(null);
    navRateAppView = null;
    navMoreAppsView.setOnClickListener(null);
    navMoreAppsView = null;
    navEqualizerView.setOnClickListener(null);
    navEqualizerView = null;
    navShareAppView.setOnClickListener(null);
    navShareAppView = null;
    navTimerView.setOnClickListener(null);
    navTimerView = null;

    // The base binding is released last, after this class has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
