/*
 * Provides a ContentProvider over an in-memory SQLite table named audio, registered under the
 * "media" authority that MediaStore URIs use, so the app's MediaStore calls reach this table.
 * install() resets PlayerService and PlayerNotificationManager statics through reflection, creates
 * the table and registers the providers. addSong() adds rows and gives ShadowMediaPlayer each
 * path's duration. Query, update and delete all work on the one table, narrowing to a single row
 * when the URI ends in an id.
 */
package can.hijab.music.player;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;

import can.hijab.music.player.service.PlayerService;
import can.hijab.music.player.utils.PlayerNotificationManager;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host stand-in: a media store for tests and the start, one in-memory table of songs behind the
 * "media" authority.
 */
public class TestMedia extends ContentProvider {
    /**
     * Static, so the provider instance and the static helpers share it. Each install() replaces
     * it, so no song survives into the next test.
     */
    private static SQLiteDatabase db;

    /**
     * Registers the provider with no songs and clears the app's static state left by an earlier
     * test; call before the activity starts.
     */
    public static void install() {
        for (String field : new String[] {"currentSong", "preparedSong", "mediaPlayer", "equalizerManager"}) {
            ReflectionHelpers.setStaticField(PlayerService.class, field, null);
        }
        ReflectionHelpers.setStaticField(PlayerService.class, "playing", false);
        PlayerService.getQueue().clear();
        ((SparseArray<?>) ReflectionHelpers.getStaticField(PlayerNotificationManager.class, "observers")).clear();
        db = SQLiteDatabase.create(null);
        // is_music defaults to 1 and is_ringtone to 0, so rows added without these columns count
        // as music.
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, artist_id INTEGER,"
                + " album TEXT, album_id INTEGER, genre TEXT, genre_id INTEGER, _data TEXT, duration INTEGER,"
                + " is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0)");
        Robolectric.setupContentProvider(TestMedia.class, "media");
        // Robolectric creates no provider of the manifest's; Picasso starts from its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Adds a song that the player can play for its duration; returns its id. */
    public static long addSong(String title, String artist, String album, String genre, String path, long duration) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("artist", artist);
        // Ids come from name hashes, so songs that share an artist, album or genre share its id.
        v.put("artist_id", Math.abs(artist.hashCode()));
        v.put("album", album);
        v.put("album_id", Math.abs(album.hashCode()));
        v.put("genre", genre);
        v.put("genre_id", Math.abs(genre.hashCode()));
        v.put("_data", path);
        v.put("duration", duration);
        // Lets ShadowMediaPlayer prepare the path and end playback after duration ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
        return db.insert("audio", null, v);
    }

    private static String where(Uri uri, String selection) {
        // Item URIs such as external/audio/media/7 have four path segments. Any URI with more than
        // three segments is narrowed to "_id=7", replacing the caller's selection.
        return uri.getPathSegments().size() > 3 ? "_id=" + ContentUris.parseId(uri) : selection;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("audio", projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "audio/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Always appends the new row id to EXTERNAL_CONTENT_URI, whatever URI the insert came
        // through.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, db.insert("audio", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("audio", where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("audio", values, where(uri, selection), args);
    }
}
