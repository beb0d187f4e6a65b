/*
 * Shows music genres in a two-column grid, loaded in the background by GenreLoadTask and delivered
 * to onLoadCompleted. Each onResume starts a load, as do delete-song and empty-playlist events,
 * while onPause cancels any load that is running. setShouldReload(false) turns the next of those
 * loads into a no-op. Expanding the search action filters the grid by the typed text, and
 * collapsing it restores the grid. Tapping or long-pressing a genre opens GenreActivity.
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
import can.hijab.music.player.activity.GenreActivity;
import can.hijab.music.player.activity.MainActivity;
import can.hijab.music.player.model.Genre;
import can.hijab.music.player.utils.GenreLoadTask;
import can.hijab.music.player.utils.PlayerNotificationManager;
import can.hijab.music.player.widget.GenreAdapter;

import java.util.List;

public class GenresFragment extends BaseFragment implements GenreLoadTask.LoadCallback, GenreAdapter.OnGenreClickListener, GenreAdapter.OnGenreLongClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Null until onViewCreated creates it; onCreateOptionsMenu guards against that.
     */
    private GenreAdapter adapter;
    /**
     * The in-flight GenreLoadTask, or null once it has delivered or been cancelled.
     */
    private AsyncTask loadTask;
    private MenuItem searchMenuItem;
    /**
     * One-shot skip flag: loadGenres consumes a false value by resetting it to true without
     * loading.
     */
    private boolean shouldReload = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_genres;
    }

    @Override
    protected int[] getNotificationIds() {
        return new int[]{PlayerNotificationManager.deleteSong, PlayerNotificationManager.playlistEmpty};
    }

    @Override
    protected void onPlayerNotification(int eventType, Object... args) {
        super.onPlayerNotification(eventType, args);
        // Setting the flag before loading guarantees these events refresh the grid, even right
        // after setShouldReload(false).
        if (eventType == PlayerNotificationManager.deleteSong || eventType == PlayerNotificationManager.playlistEmpty) {
            shouldReload = true;
            loadGenres();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGenres();
    }

    @Override
    public void onPause() {
        cancelLoadTask();
        super.onPause();
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            // The isCancelled check avoids cancelling twice; the field is nulled in either case.
            if (!loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
            loadTask = null;
        }
    }

    public void setShouldReload(boolean shouldReload) {
        this.shouldReload = shouldReload;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns early when there is no context, so no adapter is made.
        if (getContext() == null) {
            return;
        }
        // setup recycler view
        adapter = new GenreAdapter();
        adapter.setOnGenreClickListener(this);
        adapter.setOnGenreLongClickListener(this);
        recyclerView.setAdapter(adapter);
        // A span count of 2 lays genres out two per row; for example, five genres fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onGenreClick(View view, Genre genre) {
        // Requires a MainActivity host; its navigation is turned off before GenreActivity starts.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setNavigationEnabled(false);
            GenreActivity.launch(getActivity(), genre);
        }
    }

    @Override
    public boolean onGenreLongClick(View view, Genre genre) {
        // A long press is routed to the tap handler and reported as consumed.
        onGenreClick(view, genre);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu must already hold action_search; this method only configures it.
        searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_for_genres));
        // The maximum width lets the expanded field fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // search view listener
        final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The query is trimmed, so surrounding spaces never change the matches, and the
                // grid returns to its first item.
                adapter.filter(s.trim());
                recyclerView.scrollToPosition(0);
                return true;
            }
        };
        // menu item listener
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Filtering is wired up only while the search is expanded, and the empty message
                // stays hidden during the search.
                searchView.setOnQueryTextListener(queryListener);
                adapter.filter(null);
                tvEmpty.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                searchView.setOnQueryTextListener(null);
                // resetFilter brings back the full list, then updateEmptyView decides again on the
                // grid, the message and the search item.
                adapter.resetFilter();
                updateEmptyView();
                return true;
            }
        });
        // Shown only when the adapter exists and holds genres.
        searchMenuItem.setVisible(adapter != null && !adapter.isEmpty());
    }

    @Override
    public void onLoadCompleted(List<Genre> genres) {
        // Nulling the reference first keeps cancelLoadTask from touching a task that has already
        // delivered.
        loadTask = null;
        // stop loading animation
        progressBar.setVisibility(View.GONE);
        // add genres to the list
        adapter.setGenres(genres);
        updateEmptyView();
    }

    private void loadGenres() {
        if (shouldReload) {
            progressBar.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            // Any previous task is cancelled before a new one replaces it.
            cancelLoadTask();
            loadTask = new GenreLoadTask(this).execute();
        } else {
            // skip this reload once, then reload again next time
            shouldReload = true;
        }
    }

    private void updateEmptyView() {
        // For example, zero genres give a hidden grid, visible empty text and a hidden search
        // item.
        recyclerView.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        // Skipped until onCreateOptionsMenu has stored the search item.
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(!adapter.isEmpty());
        }
    }
}
