/*
 * Reads every song's file path and counts songs per parent directory in a TreeMap, so the folders
 * come out sorted by path. One Folder per directory is handed to the callback on the main thread.
 */
package can.hijab.music.player.utils;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import can.hijab.music.player.MainApplication;
import can.hijab.music.player.model.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Loads the folders off the main thread: the songs of the media store grouped by the folder that
 * holds them, in path order.
 */
public class FolderLoadTask extends AsyncTask<Void, Void, List<Folder>> {
    private final LoadCallback callback;

    public FolderLoadTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Folder> doInBackground(Void... voids) {
        // Song count by parent path.
        Map<String, Integer> counts = new TreeMap<>();
        try (Cursor c = MainApplication.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{AudioColumns.DATA}, null, null, null)) {
            while (c.moveToNext()) {
                // merge starts a path at 1 and adds 1 for each repeat, so /music/a.mp3 and
                // /music/b.mp3 give /music with count 2.
                counts.merge(new File(c.getString(0)).getParent(), 1, Integer::sum);
            }
        }
        List<Folder> folders = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            // The folder's name is the last path segment, so /music/rock is shown as rock.
            folders.add(new Folder(new File(e.getKey()).getName(), e.getKey(), e.getValue()));
        }
        return folders;
    }

    @Override
    protected void onPostExecute(List<Folder> folders) {
        callback.onLoadCompleted(folders);
    }

    public interface LoadCallback {
        void onLoadCompleted(List<Folder> folders);
    }
}
