/*
 * Queries every song's artist id and artist, then folds each run of rows that share an artist id
 * into one Artist whose song count is the run's length. The list reaches the callback on the main
 * thread.
 */
package can.hijab.music.player.utils;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import can.hijab.music.player.MainApplication;
import can.hijab.music.player.model.Artist;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the artists off the main thread: the songs of the media store grouped by artist id, in
 * name order.
 */
public class ArtistLoadTask extends AsyncTask<Void, Void, List<Artist>> {
    private final LoadCallback callback;

    public ArtistLoadTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Artist> doInBackground(Void... voids) {
        List<Artist> artists = new ArrayList<>();
        // Sorted so that the songs of one artist are adjacent rows.
        try (Cursor c = MainApplication.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{AudioColumns.ARTIST_ID, AudioColumns.ARTIST}, null, null,
                AudioColumns.ARTIST + " COLLATE NOCASE," + AudioColumns.ARTIST_ID)) {
            boolean more = c.moveToFirst();
            while (more) {
                long id = c.getLong(0);
                // The name comes from the first row of the run.
                String name = c.getString(1);
                int count = 0;
                do {
                    count++;
                } while ((more = c.moveToNext()) && c.getLong(0) == id);
                artists.add(new Artist(id, name, count));
            }
        }
        return artists;
    }

    @Override
    protected void onPostExecute(List<Artist> artists) {
        callback.onLoadCompleted(artists);
    }

    public interface LoadCallback {
        void onLoadCompleted(List<Artist> artists);
    }
}
