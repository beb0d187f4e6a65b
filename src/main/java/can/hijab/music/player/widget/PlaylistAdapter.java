package can.hijab.music.player.widget;

import android.view.View;

import can.hijab.music.player.R;
import can.hijab.music.player.model.Playlist;
import can.hijab.music.player.model.SongDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist list: each row shows the name and, but for the "create playlist" entry, the song
 * count. Changes made here keep the current filter.
 */
public class PlaylistAdapter extends NamedAdapter<Playlist> {
    private List<Playlist> playlists = new ArrayList<>();
    private OnPlaylistClickListener onPlaylistClickListener;
    private OnPlaylistLongClickListener onPlaylistLongClickListener;
    private ActivityAliveCheck activityAliveCheck;

    public PlaylistAdapter() {
        super(R.layout.item_row);
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
        setItems(playlists);
    }

    public void resetFilter() {
        clearFilter();
    }

    /**
     * Adds the song to, or removes it from, the Favorite playlist.
     */
    public void updateFavorite(SongDetail song, boolean favorite) {
        for (Playlist playlist : playlists) {
            if (playlist.isFavoritePlaylist()) {
                playlist.getSongDetails().remove(song);
                if (favorite) {
                    playlist.getSongDetails().add(song);
                }
            }
        }
        setItems(playlists);
    }

    /**
     * Puts the playlist in the place of the one with its id, or adds it at the end.
     */
    public void updatePlaylist(Playlist playlist) {
        int i = 0;
        while (i < playlists.size() && playlists.get(i).getId() != playlist.getId()) {
            i++;
        }
        if (i < playlists.size()) {
            playlists.set(i, playlist);
        } else {
            playlists.add(playlist);
        }
        setItems(playlists);
    }

    public void removePlaylist(Playlist playlist) {
        playlists.remove(playlist);
        setItems(playlists);
    }

    public void setOnPlaylistClickListener(OnPlaylistClickListener onPlaylistClickListener) {
        this.onPlaylistClickListener = onPlaylistClickListener;
    }

    public void setOnPlaylistLongClickListener(OnPlaylistLongClickListener onPlaylistLongClickListener) {
        this.onPlaylistLongClickListener = onPlaylistLongClickListener;
    }

    public void setActivityAliveCheck(ActivityAliveCheck activityAliveCheck) {
        this.activityAliveCheck = activityAliveCheck;
    }

    private boolean isActivityAlive() {
        return activityAliveCheck == null || activityAliveCheck.isActivityAlive();
    }

    @Override
    String getName(Playlist playlist) {
        return playlist.getName();
    }

    @Override
    void bind(Holder holder, Playlist playlist) {
        holder.count.setVisibility(playlist.isCreatePlaylist() ? View.GONE : View.VISIBLE);
        holder.showCount(playlist.getSongDetails().size());
    }

    @Override
    void onClick(View view, Playlist playlist) {
        if (isActivityAlive()) {
            onPlaylistClickListener.onPlaylistClick(view, playlist);
        }
    }

    /**
     * The "create playlist" entry has nothing to rename or delete.
     */
    @Override
    boolean onLongClick(View view, Playlist playlist) {
        return !playlist.isCreatePlaylist() && isActivityAlive() && onPlaylistLongClickListener.onPlaylistLongClick(view, playlist);
    }

    public interface OnPlaylistClickListener {
        void onPlaylistClick(View view, Playlist playlist);
    }

    /**
     * A long press asks for the playlist's popup (rename, delete), which showPlaylistPopup shows.
     */
    public interface OnPlaylistLongClickListener {
        boolean onPlaylistLongClick(View view, Playlist playlist);

        void showPlaylistPopup(View view, Playlist playlist);
    }

    /**
     * Asked before a tap is handed to the screen, which may be closing.
     */
    public interface ActivityAliveCheck {
        boolean isActivityAlive();
    }
}
