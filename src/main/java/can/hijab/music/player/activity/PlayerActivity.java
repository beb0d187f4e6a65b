/*
 * Shows the current song from PlayerService and a button that pauses or resumes it. The view is
 * drawn once on create, then again on each observed player notification. The notification's id and
 * arguments are ignored, so every listed event redraws the whole state.
 */
package can.hijab.music.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import can.hijab.music.player.R;
import can.hijab.music.player.model.SongDetail;
import can.hijab.music.player.service.PlayerService;
import can.hijab.music.player.utils.PlayerNotificationManager;

/**
 * The player screen: the current song's title and artist and a play/pause button, redrawn from
 * PlayerService on each player notification.
 */
public class PlayerActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_artist)
    TextView tvArtist;
    @BindView(R.id.btn_play_pause)
    Button btnPlayPause;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PlayerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_player);
        super.onCreate(savedInstanceState);
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not change the label itself; only showPlayerState redraws it.
                if (PlayerService.isPlaying()) {
                    PlayerService.pause();
                } else {
                    PlayerService.resume();
                }
            }
        });
        // Draws the state at launch, before any notification has arrived.
        showPlayerState();
    }

    private void showPlayerState() {
        SongDetail song = PlayerService.getCurrentSong();
        // With no current song, both labels are cleared.
        tvTitle.setText(song == null ? null : song.getTitle());
        tvArtist.setText(song == null ? null : song.getArtist());
        btnPlayPause.setText(PlayerService.isPlaying() ? R.string.pause : R.string.play);
    }

    @Override
    protected int[] getObservedNotifications() {
        // Every id listed here leads to a full redraw.
        return new int[]{
                PlayerNotificationManager.start, PlayerNotificationManager.pause,
                PlayerNotificationManager.completion, PlayerNotificationManager.error,
                PlayerNotificationManager.info, PlayerNotificationManager.deleteSong,
                PlayerNotificationManager.playlistEmpty
        };
    }

    @Override
    protected void handleNotification(int id, Object... args) {
        // Ignores which event fired, since re-reading the service state covers all of them.
        showPlayerState();
    }
}
