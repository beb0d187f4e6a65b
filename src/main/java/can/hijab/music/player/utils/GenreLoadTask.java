package can.hijab.music.player.utils;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import can.hijab.music.player.MainApplication;
import can.hijab.music.player.model.Genre;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the genres off the main thread: the songs of the media store that have a genre, grouped
 * by genre id, in name order.
 */
public class GenreLoadTask extends AsyncTask<Void, Void, List<Genre>> {
    private final LoadCallback callback;

    public GenreLoadTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Genre> doInBackground(Void... voids) {
        List<Genre> genres = new ArrayList<>();
        // Sorted so that the songs of one genre are adjacent rows.
        try (Cursor c = MainApplication.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{AudioColumns.GENRE_ID, AudioColumns.GENRE}, AudioColumns.GENRE + " IS NOT NULL", null,
                AudioColumns.GENRE + " COLLATE NOCASE," + AudioColumns.GENRE_ID)) {
            boolean more = c.moveToFirst();
            while (more) {
                long id = c.getLong(0);
                String name = c.getString(1);
                int count = 0;
                do {
                    count++;
                } while ((more = c.moveToNext()) && c.getLong(0) == id);
                genres.add(new Genre(id, name, count));
            }
        }
        return genres;
    }

    @Override
    protected void onPostExecute(List<Genre> genres) {
        callback.onLoadCompleted(genres);
    }

    public interface LoadCallback {
        void onLoadCompleted(List<Genre> genres);
    }
}
