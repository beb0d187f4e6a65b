/*
 * Queries the media store for audio rows in two ways: directly through the static loadSongs, or
 * off the main thread as an AsyncTask that hands its result to a LoadCallback on the main thread.
 * The task keeps the selection it was built with and passes it unchanged to loadSongs, so both
 * routes return the same rows in the same order.
 */
package can.hijab.music.player.utils;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import can.hijab.music.player.MainApplication;
import can.hijab.music.player.model.SongDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the songs of the media store that match a selection (all without one), sorted by title.
 */
public class SongLoadTask extends AsyncTask<Void, Void, List<SongDetail>> {
    /**
     * The order of these columns matters because loadSongs reads the cursor by index, 0 to 6: id,
     * album id, title, artist, album, path, then duration.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.DURATION
    };

    /**
     * Called without a null check once loading ends, so it must not be null.
     */
    private final LoadCallback callback;
    private final String selection;
    private final String[] selectionArgs;

    public interface LoadCallback {
        void onLoadCompleted(List<SongDetail> songs);
    }

    public SongLoadTask(LoadCallback callback) {
        this(callback, null, null);
    }

    public SongLoadTask(LoadCallback callback, String selection, String[] selectionArgs) {
        this.callback = callback;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public static List<SongDetail> loadSongs(String selection, String[] selectionArgs) {
        List<SongDetail> songs = new ArrayList<>();
        // COLLATE NOCASE sorts titles without regard to case, so "apple" comes before "Banana"
        // instead of after it.
        Cursor cursor = MainApplication.getInstance().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, selectionArgs,
                MediaStore.Audio.AudioColumns.TITLE + " COLLATE NOCASE");
        // When the resolver returns no cursor, the result is an empty list rather than null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new SongDetail(cursor.getLong(0), cursor.getLong(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getLong(6)));
            }
            cursor.close();
        }
        return songs;
    }

    @Override
    protected List<SongDetail> doInBackground(Void... voids) {
        // Runs on the task's background executor, so the query stays off the main thread.
        return loadSongs(selection, selectionArgs);
    }

    @Override
    protected void onPostExecute(List<SongDetail> songs) {
        // Runs on the main thread with the list from doInBackground, which may be empty.
        callback.onLoadCompleted(songs);
    }
}
