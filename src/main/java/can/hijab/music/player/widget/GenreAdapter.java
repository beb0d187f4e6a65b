/*
 * Fits genres into the same grid layout that albums use, on top of NamedAdapter's name, filtering
 * and redrawing. setGenres and resetFilter only pass through to the base class. Each cell gets a
 * fixed image, and taps go to listeners that the screen sets.
 */
package can.hijab.music.player.widget;

import android.view.View;

import can.hijab.music.player.R;
import can.hijab.music.player.model.Genre;

import java.util.List;

/**
 * Genre grid: each cell shows the default cover and the genre's name.
 */
public class GenreAdapter extends NamedAdapter<Genre> {
    /**
     * Both listeners must be set before a cell is touched; onClick and onLongClick call them
     * without a null check.
     */
    private OnGenreClickListener onGenreClickListener;
    private OnGenreLongClickListener onGenreLongClickListener;

    public GenreAdapter() {
        super(R.layout.item_album_grid);
    }

    /**
     * The current filter is applied to the new genres, so a search in progress keeps narrowing
     * them.
     */
    public void setGenres(List<Genre> genres) {
        setItems(genres);
    }

    /**
     * Clears the stored query, so all genres show, including after later setGenres calls.
     */
    public void resetFilter() {
        clearFilter();
    }

    public void setOnGenreClickListener(OnGenreClickListener onGenreClickListener) {
        this.onGenreClickListener = onGenreClickListener;
    }

    public void setOnGenreLongClickListener(OnGenreLongClickListener onGenreLongClickListener) {
        this.onGenreLongClickListener = onGenreLongClickListener;
    }

    @Override
    String getName(Genre genre) {
        return genre.getName();
    }

    @Override
    void bind(Holder holder, Genre genre) {
        // Every genre cell shows the same default cover; unlike the album grid, no image is loaded
        // per item.
        holder.art.setImageResource(R.drawable.default_song_cover);
    }

    @Override
    void onClick(View view, Genre genre) {
        onGenreClickListener.onGenreClick(view, genre);
    }

    @Override
    boolean onLongClick(View view, Genre genre) {
        return onGenreLongClickListener.onGenreLongClick(view, genre);
    }

    public interface OnGenreClickListener {
        void onGenreClick(View view, Genre genre);
    }

    public interface OnGenreLongClickListener {
        boolean onGenreLongClick(View view, Genre genre);
    }
}
