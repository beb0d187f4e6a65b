/*
 * Lists songs loaded in the background by SongLoadTask, with search, tap-to-play and a per-song
 * options popup. onResume starts a load, onPause cancels it, and onLoadCompleted fills the adapter
 * and switches between the list and the empty text. Player notifications received through
 * BaseFragment keep the adapter's current song and playing flag in step with PlayerService. The
 * reloadOnResume flag lets the options popup suppress one reload after it asks for access.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import can.hijab.music.player.R;
import can.hijab.music.player.activity.PlayerActivity;
import can.hijab.music.player.model.SongDetail;
import can.hijab.music.player.service.PlayerService;
import can.hijab.music.player.utils.PlayerNotificationManager;
import can.hijab.music.player.utils.SQLHelper;
import can.hijab.music.player.utils.SongLoadTask;
import can.hijab.music.player.widget.SongAdapter;

import java.util.List;

public class SongsFragment extends BaseFragment implements SongLoadTask.LoadCallback,
        SongAdapter.OnSongClickListener, SongAdapter.OnSongMenuListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private SongAdapter adapter;
    private MenuItem searchItem;
    /**
     * Holds the pending load, or null when none is running. Both onLoadCompleted and
     * cancelLoadTask reset it.
     */
    private AsyncTask loadTask;
    // When false, the next loadSongs() call skips loading and only re-arms this flag.
    private boolean reloadOnResume = true;

    /**
     * The reference is dropped even when the task was already cancelled, so the next loadSongs
     * always starts a fresh task.
     */
    private void cancelLoadTask() {
        if (this.loadTask != null) {
            if (!loadTask.isCancelled()) this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    /**
     * Cancelling before executing keeps at most one load pending. For example, after the access
     * listener sets the flag to false, the next resume skips loading and sets it back to true, so
     * the resume after that loads again.
     */
    private void loadSongs() {
        if (reloadOnResume) {
            progressBar.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);

            cancelLoadTask();

            loadTask = new SongLoadTask(this).execute();

        } else reloadOnResume = true;

    }

    /**
     * searchItem is null until the options menu has been created, so the search item is only
     * toggled once it exists.
     */
    private void updateEmptyState() {
        recyclerView.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);

        if (searchItem != null) {
            searchItem.setVisible(!adapter.isEmpty());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_songs;
    }

    @Override
    protected int[] getNotificationIds() {
        return new int[]{
                PlayerNotificationManager.start, PlayerNotificationManager.pause,
                PlayerNotificationManager.completion, PlayerNotificationManager.error,
                PlayerNotificationManager.deleteSong, PlayerNotificationManager.playlistEmpty,
                PlayerNotificationManager.info
        };
    }

    /**
     * The payload depends on the id: start and deleteSong carry a SongDetail in args[0], and info
     * carries the song in args[1] and a Boolean playing state in args[2].
     */
    @Override
    protected void onPlayerNotification(int id, Object... args) {
        super.onPlayerNotification(id, args);
        if (id == PlayerNotificationManager.start) {
            adapter.setCurrentSong((SongDetail) args[0]);
            adapter.setPlaying(true);

        } else if (id == PlayerNotificationManager.pause) {
            adapter.setPlaying(false);

        } else if (id == PlayerNotificationManager.completion || id == PlayerNotificationManager.error) {
            adapter.setCurrentSong(null);
            adapter.setPlaying(false);

        } else if (id == PlayerNotificationManager.playlistEmpty) {
            adapter.setCurrentSong(null);
            adapter.setPlaying(false);

            // Forces a reload even if the access listener had cleared the flag.
            reloadOnResume = true;
            loadSongs();

        } else if (id == PlayerNotificationManager.deleteSong) {
            adapter.removeSong((SongDetail) args[0]);
            // Removing the last song switches to the empty text and hides the search item.
            updateEmptyState();

        } else if (id == PlayerNotificationManager.info && args.length > 0 && args[0] != null) {
            adapter.setCurrentSong((SongDetail) args[1]);
            adapter.setPlaying((Boolean) args[2]);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        loadSongs();
    }

    @Override
    public void onPause() {
        // Cancelling here means onLoadCompleted is not expected while paused; onResume starts a
        // new load.
        cancelLoadTask();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a context the adapter stays null and the list is not set up.
        if (getContext() == null) return;

        this.adapter = new SongAdapter();

        adapter.setOnSongClickListener(this);
        adapter.setOnSongMenuListener(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        // Starts the player service once the list exists, so its notifications can update the
        // adapter.
        PlayerService.start();
    }

    public void setReloadOnResume(boolean reloadOnResume) {
        this.reloadOnResume = reloadOnResume;
    }

    @Override
    public void onSongClick(View view, SongDetail song) {
        if (getActivity() != null) {
            // Both branches send the adapter's current queue first. Tapping the song that is
            // already current resumes it in place, while any other song starts playing and opens
            // PlayerActivity.
            if (adapter.hasCurrentSong() && song.equals(adapter.getCurrentSong())) {
                PlayerService.setQueue(adapter.getQueue());
                PlayerService.setSong(song);
                PlayerService.resume();

            } else {
                PlayerService.setQueue(adapter.getQueue());
                PlayerService.setSong(song);
                PlayerService.play();

                PlayerActivity.launch(getActivity());
            }
        }
    }

    @Override
    public void showSongMenu(View view, SongDetail song) {
        if (getContext() == null || getActivity() == null) return;

        // The popup hides both playlist and queue removal actions here. The current song also
        // cannot be queued or deleted, and only one of the favorite actions is shown, depending on
        // SQLHelper.
        SongOptionsFragment sof = new SongOptionsFragment();
        sof.setSongAdapter(adapter);
        sof.setSong(song);
        sof.setAccessListener(new SongOptionsFragment.AccessListener() {
            @Override
            public void onAccessNeeded() {
                // Skips the reload on the next resume, so returning from the access request keeps
                // the current list.
                reloadOnResume = false;
            }
        });

        sof.hideAction(R.id.action_remove_from_playlist);
        sof.hideAction(R.id.action_remove_from_queue);

        if (song.equals(adapter.getCurrentSong())) {
            sof.hideAction(R.id.action_add_to_queue);
            sof.hideAction(R.id.action_delete);
        }

        if (SQLHelper.getInstance().isFavoriteSong(song)) {
            sof.hideAction(R.id.action_add_to_favorites);

        } else {
            sof.hideAction(R.id.action_remove_from_favorites);
        }

        sof.showPopup(getParentFragmentManager());
    }

    @Override
    public boolean onSongLongClick(View view, SongDetail song) {
        showSongMenu(view, song);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not be called and the search item would
        // never be set up.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        searchItem = menu.findItem(R.id.action_search);

        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_for_songs));
        // Removes the default width cap so the expanded search view can take the full toolbar
        // width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String query) {
                // Refilters on every keystroke with surrounding spaces trimmed, then jumps to the
                // top so the first match is visible.
                adapter.filter(query.trim());
                recyclerView.scrollToPosition(0);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView, since filtering
                // already happens as the text changes.
                return false;
            }
        };

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // The query listener is attached only while search is expanded, and the empty text
                // is hidden during search.
                searchView.setOnQueryTextListener(queryListener);
                adapter.filter(null);
                tvEmpty.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchView.setOnQueryTextListener(null);
                // Clearing the filter restores the full list, and updateEmptyState then resets the
                // list, empty text and search item visibility.
                adapter.clearFilter();
                updateEmptyState();
                return true;
            }
        });

        // The menu can be created before the adapter exists or before any songs have loaded. In
        // that case search stays hidden until updateEmptyState shows it.
        searchItem.setVisible(adapter != null && !adapter.isEmpty());
    }

    @Override
    public void onLoadCompleted(List<SongDetail> songs) {
        // Clearing the reference first stops a later cancelLoadTask from cancelling a task that
        // has already finished.
        loadTask = null;

        progressBar.setVisibility(View.GONE);

        adapter.setSongs(songs);
        updateEmptyState();
    }

}
