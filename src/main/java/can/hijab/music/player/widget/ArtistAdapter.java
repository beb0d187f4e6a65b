/*
 * Fits artists into NamedAdapter rows, which supply the name text, filtering by name and the song
 * count text. This class chooses which count to show and passes taps to listeners that the screen
 * sets.
 */
package can.hijab.music.player.widget;

import android.view.View;

import can.hijab.music.player.R;
import can.hijab.music.player.model.Artist;

/**
 * Artist list: each row shows the artist's name and song count.
 */
public class ArtistAdapter extends NamedAdapter<Artist> {
    /**
     * Both listeners must be set before a row is touched, since they are called without a null
     * check.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public ArtistAdapter() {
        super(R.layout.item_row);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    String getName(Artist artist) {
        return artist.getName();
    }

    @Override
    void bind(Holder holder, Artist artist) {
        // showCount uses the one_song text for counts of 0 or 1 and the n_songs text above that,
        // so an artist with 0 songs shows the singular wording.
        holder.showCount(artist.getSongCount());
    }

    @Override
    void onClick(View view, Artist artist) {
        onItemClickListener.onItemClick(view, artist);
    }

    @Override
    boolean onLongClick(View view, Artist artist) {
        return onItemLongClickListener.onItemLongClick(view, artist);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Artist artist);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, Artist artist);
    }
}
