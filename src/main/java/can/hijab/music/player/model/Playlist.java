/*
 * Holds a playlist's id, its name and a song list that loaders and editors fill in place. The two
 * negative constants mark the special entries, because stored playlists take their ids from the
 * table's AUTOINCREMENT key, which starts at 1.
 */
package can.hijab.music.player.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored playlist, the Favorite playlist, or the "create playlist" entry at the top of the list.
 */
public class Playlist {
    public static final long CREATE_PLAYLIST_ID = -2;
    public static final long FAVORITE_PLAYLIST_ID = -1;

    private long id;
    private String name;
    private List<SongDetail> songDetails = new ArrayList<>();

    public Playlist(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this playlist.
     */
    public List<SongDetail> getSongDetails() {
        return songDetails;
    }

    public boolean isCreatePlaylist() {
        return id == CREATE_PLAYLIST_ID;
    }

    public boolean isFavoritePlaylist() {
        return id == FAVORITE_PLAYLIST_ID;
    }
}
