/*
 * Lists the user's playlists, loaded in the background by PlaylistLoadTask and delivered to
 * onLoadCompleted, and lets them be opened, renamed and deleted. Favorite toggles and added songs
 * patch the adapter in place. Song removal, song deletion and empty-playlist events trigger a full
 * reload, onResume also reloads, and onPause cancels the running load; shouldReload can suppress
 * one reload. A long press opens a popup whose rename and delete actions lead to their own
 * dialogs, each writing through SQLHelper first and then updating the adapter.
 */
package can.hijab.music.player.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import can.hijab.music.player.R;
import can.hijab.music.player.activity.MainActivity;
import can.hijab.music.player.activity.PlaylistActivity;
import can.hijab.music.player.model.Playlist;
import can.hijab.music.player.model.SongDetail;
import can.hijab.music.player.utils.PlayerNotificationManager;
import can.hijab.music.player.utils.PlaylistLoadTask;
import can.hijab.music.player.utils.PlaylistUtils;
import can.hijab.music.player.utils.SQLHelper;
import can.hijab.music.player.widget.PlaylistAdapter;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Locale;

public class PlaylistFragment extends BaseFragment implements PlaylistLoadTask.LoadCallback, PlaylistAdapter.OnPlaylistLongClickListener, PlaylistAdapter.OnPlaylistClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Null until onViewCreated creates it; onCreateOptionsMenu guards against that.
     */
    private PlaylistAdapter adapter;
    private AsyncTask loadTask;
    private MenuItem searchMenuItem;
    /**
     * A false value makes the next loadPlaylists call skip loading and reset the flag to true.
     */
    private boolean shouldReload = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_playlists;
    }

    @Override
    protected int[] getNotificationIds() {
        return new int[]{
                PlayerNotificationManager.toggleFavorite,
                PlayerNotificationManager.addSongsToPlaylist,
                PlayerNotificationManager.removeSongFromPlaylist,
                PlayerNotificationManager.playlistEmpty,
                PlayerNotificationManager.deleteSong,
        };
    }

    @Override
    protected void onPlayerNotification(int eventType, Object... args) {
        super.onPlayerNotification(eventType, args);
        if (eventType == PlayerNotificationManager.toggleFavorite) {
            // The event carries the song in args[0] and its new favorite state in args[1]; the
            // list is patched without reloading.
            adapter.updateFavorite((SongDetail) args[0], (Boolean) args[1]);
        } else if (eventType == PlayerNotificationManager.addSongsToPlaylist) {
            // args[0] is the playlist that received songs, and only that entry is refreshed.
            adapter.updatePlaylist((Playlist) args[0]);
        } else if (eventType == PlayerNotificationManager.removeSongFromPlaylist || eventType == PlayerNotificationManager.deleteSong || eventType == PlayerNotificationManager.playlistEmpty) {
            // Forcing the flag true guarantees a reload here, even after setShouldReload(false).
            shouldReload = true;
            loadPlaylists();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPlaylists();
    }

    @Override
    public void onPause() {
        cancelLoadTask();
        super.onPause();
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            // cancel(true) also requests interruption of a running worker thread.
            if (!loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
            loadTask = null;
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() == null) {
            return;
        }
        // setup recycler view
        adapter = new PlaylistAdapter();
        adapter.setOnPlaylistClickListener(this);
        adapter.setOnPlaylistLongClickListener(this);
        // Lets the adapter ask whether the host activity still exists and is not finishing.
        adapter.setActivityAliveCheck(new PlaylistAdapter.ActivityAliveCheck() {
            @Override
            public boolean isActivityAlive() {
                return getActivity() != null && !getActivity().isFinishing();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Passing false skips only the next loadPlaylists call; the flag resets itself there.
     */
    public void setShouldReload(boolean shouldReload) {
        this.shouldReload = shouldReload;
    }

    @Override
    public boolean onPlaylistLongClick(View view, Playlist playlist) {
        // A long press opens the rename/delete popup rather than the playlist; true consumes the
        // event.
        showPlaylistPopup(view, playlist);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPlaylistClick(View view, Playlist playlist) {
        if (getActivity() != null) {
            // The entry marked as the create-playlist item opens the new-playlist dialog instead
            // of a playlist screen.
            if (playlist.isCreatePlaylist()) {
                PlaylistUtils.showAddNewPlaylistDialog(getActivity());
            } else {
                ((MainActivity) getActivity()).setNavigationEnabled(false);
                // The cast requires a MainActivity host, whose navigation is disabled before
                // PlaylistActivity launches.
                PlaylistActivity.launch(getActivity(), playlist);
            }
        }
    }

    @Override
    public void showPlaylistPopup(View view, final Playlist playlist) {
        // The favorite playlist gets no popup, so it can be neither renamed nor deleted from here.
        if (playlist.isFavoritePlaylist() || getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder.setView(R.layout.dialog_playlist_popup);
        // The dialog's views exist only after show(), so the lookups come after it. The count line
        // uses one_song for zero or one song and n_songs otherwise; for example, 3 songs give "3 "
        // followed by n_songs.
        final AlertDialog dialog = builder.show();
        ((TextView) dialog.findViewById(R.id.tv_playlist_name)).setText(playlist.getName());
        ((TextView) dialog.findViewById(R.id.tv_playlist_song_count)).setText(String.format(Locale.getDefault(), "%d %s", playlist.getSongDetails().size(), getString(playlist.getSongDetails().size() <= 1 ? R.string.one_song : R.string.n_songs)));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the follow-up dialog opens, so the two never show
                // together.
                dialog.dismiss();
                int id = v.getId();
                if (id == R.id.action_rename) {
                    showRenameDialog(playlist);
                } else if (id == R.id.action_delete) {
                    confirmDeletePlaylist(playlist);
                }
            }
        };
        // Both actions share one listener, which dispatches on the clicked view's id.
        dialog.findViewById(R.id.action_rename).setOnClickListener(listener);
        dialog.findViewById(R.id.action_delete).setOnClickListener(listener);
    }

    private void confirmDeletePlaylist(final Playlist playlist) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.msg_confirm_delete_playlist);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The playlist is removed from the database first and then from the adapter.
                // updateEmptyView follows because removing the last playlist empties the list.
                SQLHelper.getInstance().removePlaylist(playlist);
                adapter.removePlaylist(playlist);
                updateEmptyView();
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    private void showRenameDialog(final Playlist playlist) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder.setTitle(R.string.new_playlist);
        builder.setView(R.layout.dialog_edit_text);
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // inputLayout and text come from dialog_edit_text and can only be found once the dialog is
        // shown.
        final AlertDialog dialog = builder.show();
        final TextInputLayout inputLayout = dialog.findViewById(R.id.text_input_layout);
        final EditText text = dialog.findViewById(R.id.edit_text);
        text.setText(playlist.getName());
        text.setSelection(text.length());

        // Names are read once when the dialog opens, and every validation checks against this
        // snapshot.
        final List<String> playlistNames = SQLHelper.getInstance().getPlaylistNames();
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validates on every keystroke so the error updates live. The untrimmed text is
                // checked here, so typing only spaces shows no error until OK trims it to empty.
                validatePlaylistName(inputLayout, playlistNames, playlist.getName(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // the positive button is wired here so the dialog stays open on invalid input
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK trims the input and writes it back with the cursor at its end, so the field
                // shows exactly what will be saved.
                String input = text.getText().toString().trim();
                text.setText(input);
                text.setSelection(input.length());
                // An invalid name keeps the dialog open with its error shown.
                if (!validatePlaylistName(inputLayout, playlistNames, playlist.getName(), input)) {
                    return;
                }
                // On success the name is set on the object, saved through SQLHelper and refreshed
                // in the adapter, and the dialog closes.
                playlist.setName(input);
                SQLHelper.getInstance().updatePlaylist(playlist);
                adapter.updatePlaylist(playlist);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu must already contain action_search; nothing is inflated here.
        searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_for_playlist));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // search view listener
        final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Trims the query, so " mix " matches like "mix", and scrolls back to the top.
                adapter.filter(s.trim());
                recyclerView.scrollToPosition(0);
                return true;
            }
        };
        // menu item listener
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Filtering is attached only while the search is expanded, and the empty message
                // is hidden during the search.
                searchView.setOnQueryTextListener(queryListener);
                adapter.filter(null);
                tvEmpty.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                searchView.setOnQueryTextListener(null);
                // Collapsing detaches the listener, restores the full list and then decides the
                // empty-state views again.
                adapter.resetFilter();
                updateEmptyView();
                return true;
            }
        });
        // Shown only when the adapter exists and holds playlists.
        searchMenuItem.setVisible(adapter != null && !adapter.isEmpty());
    }

    @Override
    public void onLoadCompleted(List<Playlist> playlists) {
        // Nulled so a later cancelLoadTask ignores the task that has delivered.
        loadTask = null;
        // stop loading animation
        progressBar.setVisibility(View.GONE);
        // add playlists to the list
        adapter.setPlaylists(playlists);
        updateEmptyView();
    }

    private void loadPlaylists() {
        if (shouldReload) {
            progressBar.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            // Any previous task is cancelled before the new one is tracked.
            cancelLoadTask();
            loadTask = new PlaylistLoadTask(this).execute();
        } else {
            // skip this reload once, then reload again next time
            shouldReload = true;
        }
    }

    private void updateEmptyView() {
        // For example, after the last playlist is deleted the list hides, the empty text shows and
        // search is hidden.
        recyclerView.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(!adapter.isEmpty());
        }
    }

    /**
     * Sets or clears the error on til and returns whether newName is acceptable. An unchanged name
     * passes, so "Rock" to "Rock" is accepted even when "Rock" is in playlists. An empty name
     * fails with msg_not_be_empty. A name equal to the favorite string or to any entry in
     * playlists fails with msg_playlist_already_exists. Comparisons are exact and case-sensitive,
     * so "rock" passes when only "Rock" exists.
     */
    private boolean validatePlaylistName(TextInputLayout til, List<String> playlists, String oldName, String newName) {
        if (oldName.equals(newName)) {
            til.setError(null);
            return true;
        }
        if (TextUtils.isEmpty(newName)) {
            til.setError(getString(R.string.msg_not_be_empty));
            return false;
        } else if (getString(R.string.favorite).equals(newName) || playlists.contains(newName)) {
            til.setError(getString(R.string.msg_playlist_already_exists));
            return false;
        }
        til.setError(null);
        return true;
    }
}
