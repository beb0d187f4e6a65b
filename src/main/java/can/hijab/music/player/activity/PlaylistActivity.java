package can.hijab.music.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import can.hijab.music.player.R;
import can.hijab.music.player.fragment.SongOptionsFragment;
import can.hijab.music.player.model.Playlist;
import can.hijab.music.player.utils.PlayerNotificationManager;
import can.hijab.music.player.utils.PlaylistLoadTask;
import can.hijab.music.player.widget.SongAdapter;

import java.util.List;

/**
 * The songs of one playlist (Favorite too), in its order, with its name as the title. The list
 * loads again when a song leaves it, the favorites change or a song is deleted.
 */
public class PlaylistActivity extends SongListActivity {
    private Playlist playlist;

    public static void launch(Activity activity, Playlist playlist) {
        activity.startActivity(new Intent(activity, PlaylistActivity.class).putExtra("id", playlist.getId()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_playlist);
        super.onCreate(savedInstanceState);
        setUpList(new SongAdapter());
        loadPlaylist();
    }

    private void loadPlaylist() {
        new PlaylistLoadTask(new PlaylistLoadTask.LoadCallback() {
            @Override
            public void onLoadCompleted(List<Playlist> playlists) {
                for (Playlist p : playlists) {
                    if (p.getId() == getIntent().getLongExtra("id", 0)) {
                        playlist = p;
                        setTitle(p.getName());
                        PlaylistActivity.this.onLoadCompleted(p.getSongDetails());
                    }
                }
            }
        }).execute();
    }

    @Override
    protected int[] getObservedNotifications() {
        return new int[]{PlayerNotificationManager.removeSongFromPlaylist, PlayerNotificationManager.toggleFavorite,
                PlayerNotificationManager.deleteSong};
    }

    @Override
    protected void handleNotification(int id, Object... args) {
        loadPlaylist();
    }

    /**
     * Songs leave this playlist here; a song leaves Favorite through "remove from favorites".
     */
    @Override
    void setListActions(SongOptionsFragment options) {
        options.setPlaylist(playlist);
        options.hideAction(R.id.action_add_to_playlist);
        if (playlist.isFavoritePlaylist()) {
            options.hideAction(R.id.action_remove_from_playlist);
        }
    }
}
