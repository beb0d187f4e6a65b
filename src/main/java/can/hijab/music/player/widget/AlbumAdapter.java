/*
 * Fits albums into the shared NamedAdapter grid, which already sets each cell's name and filters
 * by it. This class adds only the cover image and passes taps and long presses to listeners that
 * the screen sets.
 */
package can.hijab.music.player.widget;

import android.view.View;

import can.hijab.music.player.R;
import can.hijab.music.player.model.Album;

import com.squareup.picasso.Picasso;

/**
 * Album grid: each cell shows the album's cover and name.
 */
public class AlbumAdapter extends NamedAdapter<Album> {
    /**
     * Both listeners must be set before a cell is touched, because onClick and onLongClick call
     * them without a null check.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public AlbumAdapter() {
        super(R.layout.item_album_grid);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    String getName(Album album) {
        return album.getName();
    }

    @Override
    void bind(Holder holder, Album album) {
        // Picasso loads the cover asynchronously into the cell's art view. It shows the default
        // cover while loading and keeps it when loading fails.
        Picasso.get().load(album.getCoverUri()).placeholder(R.drawable.default_song_cover)
                .error(R.drawable.default_song_cover).into(holder.art);
    }

    @Override
    void onClick(View view, Album album) {
        onItemClickListener.onItemClick(view, album);
    }

    @Override
    boolean onLongClick(View view, Album album) {
        // The listener's return value tells the view whether the long press was consumed.
        return onItemLongClickListener.onItemLongClick(view, album);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Album album);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, Album album);
    }
}
