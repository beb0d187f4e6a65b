package can.hijab.music.player.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import can.hijab.music.player.R;
import can.hijab.music.player.model.SongDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Song rows (title, artist, menu button) with the playing song's title in the primary colour. A
 * filter narrows the rows by title; the queue is always the whole list.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    private final List<SongDetail> songs = new ArrayList<>();
    private final List<SongDetail> shownSongs = new ArrayList<>();
    private String query;
    private SongDetail currentSong;
    private boolean playing;
    /**
     * There is nothing to update until the first list arrives.
     */
    private boolean updateLocked = true;
    private OnSongClickListener songClickListener;
    private OnSongMenuListener songMenuListener;

    public interface OnSongClickListener {
        void onSongClick(View view, SongDetail song);

        boolean onSongLongClick(View view, SongDetail song);
    }

    public interface OnSongMenuListener {
        void showSongMenu(View view, SongDetail song);
    }

    public void setOnSongClickListener(OnSongClickListener listener) {
        this.songClickListener = listener;
    }

    public void setOnSongMenuListener(OnSongMenuListener listener) {
        this.songMenuListener = listener;
    }

    /**
     * The list is copied; a filter set before keeps applying.
     */
    public void setSongs(List<SongDetail> songs) {
        this.songs.clear();
        this.songs.addAll(songs);
        updateLocked = false;
        filter(query);
    }

    /**
     * Null shows all songs, any other text the songs whose title holds it, ignoring case.
     */
    public void filter(String query) {
        this.query = query;
        shownSongs.clear();
        for (SongDetail song : songs) {
            if (query == null || song.getTitle().toLowerCase().contains(query.toLowerCase())) {
                shownSongs.add(song);
            }
        }
        notifyDataSetChanged();
    }

    public void clearFilter() {
        filter(null);
    }

    public boolean isEmpty() {
        return songs.isEmpty();
    }

    public void setCurrentSong(SongDetail song) {
        this.currentSong = song;
        notifyDataSetChanged();
    }

    public SongDetail getCurrentSong() {
        return currentSong;
    }

    public boolean hasCurrentSong() {
        return currentSong != null;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    public void removeSong(SongDetail song) {
        songs.remove(song);
        shownSongs.remove(song);
        notifyDataSetChanged();
    }

    /**
     * All songs, whatever the filter shows.
     */
    public List<SongDetail> getQueue() {
        return songs;
    }

    /**
     * Puts this song in the place of the equal one; the caller refreshes the rows.
     */
    public void updateSong(SongDetail song) {
        int i = songs.indexOf(song);
        if (i >= 0) songs.set(i, song);
        i = shownSongs.indexOf(song);
        if (i >= 0) shownSongs.set(i, song);
    }

    public boolean isUpdateLocked() {
        return updateLocked;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        SongDetail song = shownSongs.get(position);
        holder.tvTitle.setText(song.getTitle());
        holder.tvArtist.setText(song.getArtist());
        holder.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                playing && song.equals(currentSong) ? R.color.colorPrimary : R.color.textPrimary));
    }

    @Override
    public int getItemCount() {
        return shownSongs.size();
    }

    /**
     * A tap on the row plays, a long press or the menu button opens the song's options.
     */
    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final TextView tvTitle;
        final TextView tvArtist;

        SongViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvArtist = itemView.findViewById(R.id.tv_artist);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            itemView.findViewById(R.id.tv_menu).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            SongDetail song = shownSongs.get(getBindingAdapterPosition());
            if (view == itemView) {
                songClickListener.onSongClick(view, song);
            } else {
                songMenuListener.showSongMenu(view, song);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            return songClickListener.onSongLongClick(view, shownSongs.get(getBindingAdapterPosition()));
        }
    }
}
