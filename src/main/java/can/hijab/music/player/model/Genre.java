package can.hijab.music.player.model;

/**
 * A genre of the media store; its songs are those with its genre id.
 */
public class Genre {
    private long id;
    private String name;
    private int songCount;

    public Genre(long id, String name, int songCount) {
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
