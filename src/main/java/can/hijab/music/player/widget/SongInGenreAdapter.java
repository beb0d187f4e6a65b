package can.hijab.music.player.widget;

/**
 * The songs of one genre.
 */
public class SongInGenreAdapter extends SongAdapter {
}
