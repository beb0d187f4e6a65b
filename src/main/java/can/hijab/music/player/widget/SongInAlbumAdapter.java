package can.hijab.music.player.widget;

/**
 * The songs of one album.
 */
public class SongInAlbumAdapter extends SongAdapter {
}
