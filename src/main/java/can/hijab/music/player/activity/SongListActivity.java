package can.hijab.music.player.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import can.hijab.music.player.R;
import can.hijab.music.player.fragment.SongOptionsFragment;
import can.hijab.music.player.model.SongDetail;
import can.hijab.music.player.service.PlayerService;
import can.hijab.music.player.utils.PlayerNotificationManager;
import can.hijab.music.player.utils.SQLHelper;
import can.hijab.music.player.utils.SongLoadTask;
import can.hijab.music.player.widget.SongAdapter;

import java.util.List;

/**
 * A screen listing the songs of one album, artist, folder, genre or playlist. A tap plays the list
 * from that song, the menu or a long press opens the song's options, and a deleted song leaves the
 * list.
 */
public abstract class SongListActivity extends ToolbarActivity implements SongLoadTask.LoadCallback,
        SongAdapter.OnSongClickListener, SongAdapter.OnSongMenuListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    SongAdapter adapter;

    /**
     * Lists the songs that the selection picks in the adapter. The layout shows the progress bar
     * until they are loaded.
     */
    void loadSongs(SongAdapter adapter, String selection, String... selectionArgs) {
        setUpList(adapter);
        new SongLoadTask(this, selection, selectionArgs).execute();
    }

    void setUpList(SongAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnSongClickListener(this);
        adapter.setOnSongMenuListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hands the adapter to the options, so that edited tags show in the list.
     */
    void setAdapter(SongOptionsFragment options) {
        options.setSongAdapter(adapter);
    }

    /**
     * This list is neither a playlist nor the queue.
     */
    void setListActions(SongOptionsFragment options) {
        options.hideAction(R.id.action_remove_from_playlist);
        options.hideAction(R.id.action_remove_from_queue);
    }

    @Override
    public void onLoadCompleted(List<SongDetail> songs) {
        progressBar.setVisibility(View.GONE);
        adapter.setSongs(songs);
        updateEmptyState();
    }

    private void updateEmptyState() {
        tvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int[] getObservedNotifications() {
        return new int[]{PlayerNotificationManager.deleteSong};
    }

    @Override
    protected void handleNotification(int id, Object... args) {
        adapter.removeSong((SongDetail) args[0]);
        updateEmptyState();
    }

    /**
     * Tapping the song in the player resumes it. Any other song plays and opens the player. Both
     * make this list the queue.
     */
    @Override
    public void onSongClick(View view, SongDetail song) {
        boolean current = song.equals(PlayerService.getCurrentSong());
        PlayerService.setQueue(adapter.getQueue());
        PlayerService.setSong(song);
        if (current) {
            PlayerService.resume();
        } else {
            PlayerService.play();
            PlayerActivity.launch(this);
        }
    }

    @Override
    public boolean onSongLongClick(View view, SongDetail song) {
        showSongMenu(view, song);
        return true;
    }

    @Override
    public void showSongMenu(View view, SongDetail song) {
        SongOptionsFragment options = new SongOptionsFragment();
        setAdapter(options);
        options.setSong(song);
        setListActions(options);
        // The song in the player can be neither queued again nor deleted.
        if (song.equals(PlayerService.getCurrentSong())) {
            options.hideAction(R.id.action_add_to_queue);
            options.hideAction(R.id.action_delete);
        }
        // Exactly one of the two favorite actions stays.
        options.hideAction(SQLHelper.getInstance().isFavoriteSong(song)
                ? R.id.action_add_to_favorites : R.id.action_remove_from_favorites);
        options.showPopup(getSupportFragmentManager());
    }
}
