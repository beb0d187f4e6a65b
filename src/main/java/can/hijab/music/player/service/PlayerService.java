package can.hijab.music.player.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import can.hijab.music.player.MainApplication;
import can.hijab.music.player.equalizer.EqualizerManager;
import can.hijab.music.player.equalizer.EqualizerSettings;
import can.hijab.music.player.model.SongDetail;
import can.hijab.music.player.utils.PlayerNotificationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a queue of songs with one MediaPlayer and posts each change through
 * PlayerNotificationManager. The state is static so that any screen can drive it; every call runs
 * on the main thread.
 */
public class PlayerService extends Service {
    private static final List<SongDetail> queue = new ArrayList<>();
    private static SongDetail currentSong;
    /**
     * The song the player holds prepared, or null; resume() restarts only this one.
     */
    private static SongDetail preparedSong;
    private static boolean playing;
    private static MediaPlayer mediaPlayer;
    private static EqualizerManager equalizerManager;

    public static void start() {
        MainApplication.getInstance().startService(new Intent(MainApplication.getInstance(), PlayerService.class));
    }

    /**
     * Tells the screens what the player holds: the queue, the current song, whether it plays.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PlayerNotificationManager.postNotificationName(PlayerNotificationManager.info, queue, currentSong, playing);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Created once, with the equalizer on its audio session set to the last settings.
     */
    private static MediaPlayer getPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playing = false;
                    PlayerNotificationManager.postNotificationName(PlayerNotificationManager.completion, currentSong);
                    int next = queue.indexOf(currentSong) + 1;
                    if (next > 0 && next < queue.size()) {
                        currentSong = queue.get(next);
                        play();
                    }
                }
            });
            equalizerManager = new EqualizerManager(MainApplication.getInstance(), mediaPlayer.getAudioSessionId(), true);
            EqualizerSettings settings = equalizerManager.getLastSettings();
            if (settings != null) {
                equalizerManager.applySettings(settings);
            }
        }
        return mediaPlayer;
    }

    public static EqualizerManager getEqualizerManager() {
        getPlayer();
        return equalizerManager;
    }

    /**
     * The list is copied.
     */
    public static void setQueue(List<SongDetail> songs) {
        queue.clear();
        queue.addAll(songs);
    }

    public static void setSong(SongDetail song) {
        currentSong = song;
    }

    /**
     * Plays the current song from its start; a song that cannot be played posts error.
     */
    public static void play() {
        MediaPlayer player = getPlayer();
        preparedSong = null;
        try {
            player.reset();
            player.setDataSource(currentSong.getPath());
            player.prepare();
            player.start();
            preparedSong = currentSong;
            playing = true;
            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.start, currentSong);
        } catch (Exception e) {
            playing = false;
            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.error, currentSong);
        }
    }

    /**
     * Goes on where the current song stopped, or plays it when the player holds another.
     */
    public static void resume() {
        if (preparedSong != null && preparedSong.equals(currentSong)) {
            mediaPlayer.start();
            playing = true;
            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.start, currentSong);
        } else {
            play();
        }
    }

    public static void pause() {
        if (playing) {
            mediaPlayer.pause();
            playing = false;
            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.pause, currentSong);
        }
    }

    private static void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        preparedSong = null;
        currentSong = null;
        playing = false;
    }

    public static void addToQueue(SongDetail song) {
        if (!queue.contains(song)) {
            queue.add(song);
        }
    }

    /**
     * Emptying the queue stops the player and posts playlistEmpty.
     */
    public static void removeFromQueue(SongDetail song) {
        queue.remove(song);
        if (queue.isEmpty()) {
            stop();
            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.playlistEmpty);
        }
    }

    /**
     * Drops a deleted song from the queue, stops it if it is the current one, and posts
     * deleteSong.
     */
    public static void onSongDeleted(SongDetail song) {
        queue.remove(song);
        if (song.equals(currentSong)) {
            stop();
        }
        PlayerNotificationManager.postNotificationName(PlayerNotificationManager.deleteSong, song);
    }

    public static List<SongDetail> getQueue() {
        return queue;
    }

    public static SongDetail getCurrentSong() {
        return currentSong;
    }

    public static boolean isPlaying() {
        return playing;
    }
}
