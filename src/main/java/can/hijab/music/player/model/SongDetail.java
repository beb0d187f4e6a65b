/*
 * Carries one song's media-store id, album id, tags, file path and duration, and builds its
 * content and album-art URIs from the two ids. Equality and hashing use only the id, so lists and
 * hash maps treat two reads of one song as the same entry. Changing the title, artist or album
 * does not affect that.
 */
package can.hijab.music.player.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * One song of the media store. Two songs are equal when their ids are.
 */
public class SongDetail {
    private long id;
    private long albumId;
    private String title;
    private String artist;
    private String album;
    private String path;
    private long duration;

    public SongDetail(long id, long albumId, String title, String artist, String album, String path, long duration) {
        this.id = id;
        this.albumId = albumId;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getUri() {
        // For id 42 this is the string form of EXTERNAL_CONTENT_URI followed by /42.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
    }

    public Uri getCoverUri() {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SongDetail && ((SongDetail) o).id == id;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, so equal ids give equal hashes; for example, id 7 hashes to 7.
        return Long.valueOf(id).hashCode();
    }
}
