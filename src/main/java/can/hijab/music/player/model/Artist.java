package can.hijab.music.player.model;

/**
 * An artist of the media store; its songs are those with its artist id.
 */
public class Artist {
    private long id;
    private String name;
    private int songCount;

    public Artist(long id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSongCount() {
        return songCount;
    }
}
