package can.hijab.music.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore.Audio.AudioColumns;

import can.hijab.music.player.R;
import can.hijab.music.player.model.Folder;
import can.hijab.music.player.widget.SongAdapter;

/**
 * The songs right in one folder (not in its subfolders), with its name as the title.
 */
public class FolderActivity extends SongListActivity {

    public static void launch(Activity activity, Folder folder) {
        activity.startActivity(new Intent(activity, FolderActivity.class)
                .putExtra("path", folder.getPath()).putExtra("name", folder.getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_folder);
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        // GLOB matches case, so a folder that differs only in case keeps its own songs; [ * ? in
        // the folder's name are matched as themselves.
        String path = getIntent().getStringExtra("path").replaceAll("[\\[*?]", "[$0]");
        loadSongs(new SongAdapter(), AudioColumns.DATA + " GLOB ? AND " + AudioColumns.DATA + " NOT GLOB ?",
                path + "/*", path + "/*/*");
    }
}
