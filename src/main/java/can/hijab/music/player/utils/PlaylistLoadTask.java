/*
 * Builds the full playlist list on a worker thread. It loads every song once into an id map, then
 * resolves the stored favorite and playlist song ids against that map, so ids of songs gone from
 * the media store drop out. The result reaches the callback on the main thread.
 */
package can.hijab.music.player.utils;

import android.os.AsyncTask;

import can.hijab.music.player.MainApplication;
import can.hijab.music.player.R;
import can.hijab.music.player.model.Playlist;
import can.hijab.music.player.model.SongDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the "create playlist" entry, Favorite and then the user's playlists, each with its songs
 * that the media store still holds.
 */
public class PlaylistLoadTask extends AsyncTask<Void, Void, List<Playlist>> {
    private final LoadCallback callback;

    public interface LoadCallback {
        void onLoadCompleted(List<Playlist> playlists);
    }

    public PlaylistLoadTask(LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * All songs of the media store by their id.
     */
    static Map<Long, SongDetail> songsById() {
        // Also used by PlaylistUtils to resolve the songs of a playlist the user picks.
        Map<Long, SongDetail> songs = new HashMap<>();
        for (SongDetail song : SongLoadTask.loadSongs(null, null)) {
            songs.put(song.getId(), song);
        }
        return songs;
    }

    @Override
    protected List<Playlist> doInBackground(Void... voids) {
        Map<Long, SongDetail> songs = songsById();
        List<Playlist> playlists = new ArrayList<>();
        // The create entry comes first and Favorite second, so user playlists start at index 2.
        playlists.add(new Playlist(Playlist.CREATE_PLAYLIST_ID, MainApplication.getInstance().getString(R.string.create_playlist)));
        Playlist favorite = new Playlist(Playlist.FAVORITE_PLAYLIST_ID, MainApplication.getInstance().getString(R.string.favorite));
        // The favorite songs keep the order in which they were marked.
        favorite.getSongDetails().addAll(SQLHelper.getInstance().getFavoriteSongs(songs));
        playlists.add(favorite);
        playlists.addAll(SQLHelper.getInstance().getPlaylists(songs));
        return playlists;
    }

    @Override
    protected void onPostExecute(List<Playlist> playlists) {
        callback.onLoadCompleted(playlists);
    }
}
