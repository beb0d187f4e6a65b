/*
 * Keeps library.db with three tables: playlists (an id and a name), playlist_songs (one row per
 * playlist entry) and favorites (unique song ids). Reads resolve stored song ids through an
 * id-to-song map the caller supplies and skip ids the map lacks. Writes go through the one shared
 * helper that getInstance returns.
 */
package can.hijab.music.player.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import can.hijab.music.player.MainApplication;
import can.hijab.music.player.model.Playlist;
import can.hijab.music.player.model.SongDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's playlists (a name and song ids in their order) and the favorite song ids. Rows keep
 * the order they were written in.
 */
public class SQLHelper extends SQLiteOpenHelper {
    private static SQLHelper instance;
    private final MainApplication application;

    private SQLHelper(MainApplication application) {
        super(application, "library.db", null, 1);
        this.application = application;
    }

    /**
     * One helper per application instance.
     */
    public static synchronized SQLHelper getInstance() {
        // A new helper is made when none exists or when the cached one was built for a different
        // application object than the current one.
        if (instance == null || instance.application != MainApplication.getInstance()) {
            instance = new SQLHelper(MainApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        // playlist_songs has no key. Its rowid records insertion order, and the reads sort by it
        // to keep each playlist's song order.
        db.execSQL("CREATE TABLE playlist_songs (playlist_id INTEGER, song_id INTEGER)");
        // UNIQUE lets insertFavoriteSong ignore a repeat rather than add a second row.
        db.execSQL("CREATE TABLE favorites (song_id INTEGER UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Playlist createPlaylist(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // insert returns the new row's _id, which becomes the Playlist id; the returned playlist
        // has no songs yet.
        return new Playlist(getWritableDatabase().insert("playlists", null, values), name);
    }

    /**
     * The user's playlists, oldest first, each with those of its songs that songs (by id) holds.
     */
    public List<Playlist> getPlaylists(Map<Long, SongDetail> songs) {
        List<Playlist> playlists = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("playlists", null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            // Columns 0 and 1 are _id and name, in the table's declared order, because the query
            // selects all columns.
            Playlist playlist = new Playlist(cursor.getLong(0), cursor.getString(1));
            // Runs one query per playlist, ordered by rowid, so the songs come back in the order
            // updatePlaylist wrote them.
            playlist.getSongDetails().addAll(getSongs(getReadableDatabase().query("playlist_songs", new String[]{"song_id"},
                    "playlist_id=?", new String[]{String.valueOf(playlist.getId())}, null, null, "rowid"), songs));
            playlists.add(playlist);
        }
        cursor.close();
        return playlists;
    }

    public List<String> getPlaylistNames() {
        List<String> names = new ArrayList<>();
        // An empty map resolves no song ids, so each playlist comes back with an empty list; only
        // the names are kept here.
        for (Playlist playlist : getPlaylists(new HashMap<Long, SongDetail>())) {
            names.add(playlist.getName());
        }
        return names;
    }

    /**
     * The favorite songs that songs (by id) holds, in the order they were added.
     */
    public List<SongDetail> getFavoriteSongs(Map<Long, SongDetail> songs) {
        return getSongs(getReadableDatabase().query("favorites", null, null, null, null, null, "rowid"), songs);
    }

    /**
     * Reads the song ids of the cursor and closes it.
     */
    private static List<SongDetail> getSongs(Cursor cursor, Map<Long, SongDetail> songs) {
        List<SongDetail> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            // An id with no match in songs, such as a song no longer in the media store, is
            // skipped rather than added as null.
            if (songs.containsKey(cursor.getLong(0))) {
                list.add(songs.get(cursor.getLong(0)));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Stores the playlist's name and its songs in their order.
     */
    public void updatePlaylist(Playlist playlist) {
        SQLiteDatabase db = getWritableDatabase();
        String[] id = {String.valueOf(playlist.getId())};
        ContentValues values = new ContentValues();
        values.put("name", playlist.getName());
        db.beginTransaction();
        db.update("playlists", values, "_id=?", id);
        // Deleting all old entries and reinserting them makes the new rowids follow the current
        // list order. The transaction commits the rename, the delete and the inserts together.
        db.delete("playlist_songs", "playlist_id=?", id);
        for (SongDetail song : playlist.getSongDetails()) {
            values = new ContentValues();
            values.put("playlist_id", playlist.getId());
            values.put("song_id", song.getId());
            db.insert("playlist_songs", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void removePlaylist(Playlist playlist) {
        String[] id = {String.valueOf(playlist.getId())};
        getWritableDatabase().delete("playlists", "_id=?", id);
        // Both deletes match on the playlist's id; the favorites are left as they are.
        getWritableDatabase().delete("playlist_songs", "playlist_id=?", id);
    }

    /**
     * Drops a deleted song from the favorites and from every playlist.
     */
    public void onSongDelete(SongDetail song) {
        String[] id = {String.valueOf(song.getId())};
        getWritableDatabase().delete("favorites", "song_id=?", id);
        // Removes every playlist_songs row holding that song id, across all playlists.
        getWritableDatabase().delete("playlist_songs", "song_id=?", id);
    }

    public boolean isFavoriteSong(SongDetail song) {
        // queryNumEntries counts the matching rows; because song_id is unique, the count is 0 or
        // 1.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "favorites", "song_id=?", new String[]{String.valueOf(song.getId())}) > 0;
    }

    /**
     * A song already among the favorites is kept once.
     */
    public void insertFavoriteSong(SongDetail song) {
        ContentValues values = new ContentValues();
        values.put("song_id", song.getId());
        getWritableDatabase().insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeFavoriteSong(SongDetail song) {
        getWritableDatabase().delete("favorites", "song_id=?", new String[]{String.valueOf(song.getId())});
    }
}
