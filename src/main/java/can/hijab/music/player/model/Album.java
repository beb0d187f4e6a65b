/*
 * Holds one album as read from the media store, with a song count worked out by the loader, and
 * builds the album-art URI from the album id.
 */
package can.hijab.music.player.model;

import android.content.ContentUris;
import android.net.Uri;

/**
 * An album of the media store; its songs are those with its album id.
 */
public class Album {
    private long id;
    private String name;
    private String artist;
    private int songCount;

    public Album(long id, String name, String artist, int songCount) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.songCount = songCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArtist() {
        return artist;
    }

    public int getSongCount() {
        return songCount;
    }

    public Uri getCoverUri() {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), id);
    }
}
