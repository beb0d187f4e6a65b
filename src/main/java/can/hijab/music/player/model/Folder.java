package can.hijab.music.player.model;

/**
 * A folder that holds songs directly; its songs are those whose parent folder is its path.
 */
public class Folder {
    private String name;
    private String path;
    private int songCount;

    public Folder(String name, String path, int songCount) {
        this.name = name;
        this.path = path;
        this.songCount = songCount;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getSongCount() {
        return songCount;
    }
}
