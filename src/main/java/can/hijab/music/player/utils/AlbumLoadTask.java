/*
 * Queries every song's album id, album and artist, then folds each run of rows that share an album
 * id into one Album whose song count is the run's length. The list reaches the callback on the
 * main thread.
 */
package can.hijab.music.player.utils;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import can.hijab.music.player.MainApplication;
import can.hijab.music.player.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the albums off the main thread: the songs of the media store grouped by album id, in name
 * order.
 */
public class AlbumLoadTask extends AsyncTask<Void, Void, List<Album>> {
    private final LoadCallback callback;

    public AlbumLoadTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Album> doInBackground(Void... voids) {
        List<Album> albums = new ArrayList<>();
        // Sorted so that the songs of one album are adjacent rows.
        try (Cursor c = MainApplication.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{AudioColumns.ALBUM_ID, AudioColumns.ALBUM, AudioColumns.ARTIST}, null, null,
                AudioColumns.ALBUM + " COLLATE NOCASE," + AudioColumns.ALBUM_ID)) {
            // An empty result leaves more false and returns an empty list.
            boolean more = c.moveToFirst();
            while (more) {
                long id = c.getLong(0);
                String name = c.getString(1);
                String artist = c.getString(2);
                int count = 0;
                // Counts the current row and advances. The loop stops on the first row of the next
                // album, which the outer loop then reads without moving the cursor; for example,
                // ids 3,3,7 give album 3 with 2 songs and album 7 with 1 song.
                do {
                    count++;
                } while ((more = c.moveToNext()) && c.getLong(0) == id);
                albums.add(new Album(id, name, artist, count));
            }
        }
        return albums;
    }

    @Override
    protected void onPostExecute(List<Album> albums) {
        callback.onLoadCompleted(albums);
    }

    public interface LoadCallback {
        void onLoadCompleted(List<Album> albums);
    }
}
