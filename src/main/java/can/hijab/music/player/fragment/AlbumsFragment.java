/*
 * Shows the device's albums in a two-column grid with a search action in the toolbar. Each resume
 * starts an AlbumLoadTask, which reports back through onLoadCompleted; that fills the adapter and
 * switches between the grid and the empty message, and pausing cancels a load still running. A
 * song deletion or empty playlist notification forces a reload, while setShouldLoad(false) lets
 * the host skip the next one. Tapping or long-pressing an album disables MainActivity's navigation
 * and opens AlbumActivity for that album.
 */
package can.hijab.music.player.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import can.hijab.music.player.R;
import can.hijab.music.player.activity.AlbumActivity;
import can.hijab.music.player.activity.MainActivity;
import can.hijab.music.player.model.Album;
import can.hijab.music.player.utils.AlbumLoadTask;
import can.hijab.music.player.utils.PlayerNotificationManager;
import can.hijab.music.player.widget.AlbumAdapter;

import java.util.List;

public class AlbumsFragment extends BaseFragment implements AlbumLoadTask.LoadCallback,
    AlbumAdapter.OnItemClickListener, AlbumAdapter.OnItemLongClickListener {

  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.tv_empty)
  TextView tvEmpty;
  @BindView(R.id.progress_bar)
  ProgressBar progressBar;
  /**
   * The running load, kept so it can be cancelled; cleared on cancel and when the load completes.
   */
  private AsyncTask loadTask;
  private AlbumAdapter adapter;
  private MenuItem searchItem;
  /**
   * When false, the next startLoading skips its load and sets this back to true, so a false value
   * suppresses exactly one load.
   */
  private boolean shouldLoad = true;

  private void cancelLoadTask() {
    if (loadTask != null) {
      if (!loadTask.isCancelled()) {
        loadTask.cancel(true);
      }
      loadTask = null;
    }
  }

  private void startLoading() {
    // Trace: setShouldLoad(false), then onResume, skips the load and resets the flag, so the
    // following onResume loads again.
    if (!shouldLoad) {
      shouldLoad = true;
      return;
    }
    // The progress bar shows and the empty message hides until onLoadCompleted decides what to
    // display.
    progressBar.setVisibility(View.VISIBLE);
    tvEmpty.setVisibility(View.GONE);
    // Any earlier task is cancelled before a new one starts, so at most one load is tracked at a
    // time.
    cancelLoadTask();
    loadTask = new AlbumLoadTask(this)
        .execute();
  }

  private void updateEmptyState() {
    // The grid or the empty message is shown depending on whether the adapter has items, and the
    // search item is hidden when there is nothing to search.
    recyclerView.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
    tvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    if (searchItem != null) {
      searchItem.setVisible(!adapter.isEmpty());
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_albums;
  }

  @Override
  protected int[] getNotificationIds() {
    // These are the notification ids that onPlayerNotification below reacts to.
    return new int[]{PlayerNotificationManager.deleteSong, PlayerNotificationManager.playlistEmpty};
  }

  @Override
  protected void onPlayerNotification(int id, Object... args) {
    super.onPlayerNotification(id, args);

    if (id == PlayerNotificationManager.deleteSong || id == PlayerNotificationManager.playlistEmpty) {
      // The flag is forced true first, so these notifications reload even if the host had asked to
      // skip the next load.
      shouldLoad = true;
      startLoading();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    startLoading();
  }

  @Override
  public void onPause() {
    // The task is cancelled before the superclass pause runs, so no load keeps going while the
    // fragment is paused.
    cancelLoadTask();
    super.onPause();
  }

  public void setShouldLoad(boolean shouldLoad) {
    this.shouldLoad = shouldLoad;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (getContext() == null) {
      return;
    }

    adapter = new AlbumAdapter();
    adapter.setOnItemClickListener(this);
    adapter.setOnItemLongClickListener(this);
    recyclerView.setAdapter(adapter);
    // Albums are laid out two per row.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerView.setHasFixedSize(true);
  }


  @Override
  public void onItemClick(View v, Album album) {
    // An expanded search is collapsed first; onMenuItemActionCollapse then clears the filter
    // before the album screen opens.
    if (searchItem != null && searchItem.isActionViewExpanded()) {
      searchItem.collapseActionView();
    }
    // The cast requires the host activity to be MainActivity.
    if (getActivity() != null) {
      ((MainActivity) getActivity()).setNavigationEnabled(false);
    }
    if (getActivity() != null) {
      AlbumActivity.start(getActivity(), album);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public boolean onItemLongClick(View v, Album album) {
    // A long press behaves like a tap, and returning true marks the long click as handled.
    onItemClick(v, album);
    return true;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    searchItem = menu.findItem(R.id.action_search);
    // The query listener is attached only while the search item is expanded and removed on
    // collapse, so text changes outside a search never filter.
    final SearchView searchView = (SearchView) searchItem.getActionView();
    searchView.setQueryHint(getString(R.string.search_for_albums));
    searchView.setMaxWidth(Integer.MAX_VALUE);
    final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

      @Override
      public boolean onQueryTextChange(String s) {
        // Filters on the trimmed text and scrolls to the top so the first matches are visible.
        adapter.filter(s.trim());
        recyclerView.scrollToPosition(0);
        return true;
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
      }
    };


    searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
      @Override
      public boolean onMenuItemActionExpand(MenuItem menuItem) {
        searchView.setOnQueryTextListener(queryListener);
        adapter.filter(null);
        // The empty message stays hidden for the whole search; collapsing restores it through
        // updateEmptyState.
        tvEmpty.setVisibility(View.GONE);
        return true;
      }

      // Called when SearchView is collapsing
      @Override
      public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        searchView.setOnQueryTextListener(null);
        // The full list is restored before the empty state is recomputed from it.
        adapter.clearFilter();
        updateEmptyState();
        return true;
      }
    });

    // Search stays hidden until there are albums; the null check covers a menu created before
    // onViewCreated built the adapter.
    searchItem.setVisible(adapter != null && !adapter.isEmpty());
  }

  @Override
  public void onLoadCompleted(List<Album> albumList) {
    // The finished task is dropped, so a later cancelLoadTask does not touch it.
    loadTask = null;
    progressBar.setVisibility(View.GONE);
    adapter.setItems(albumList);
    updateEmptyState();
  }
}
