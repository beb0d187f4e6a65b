package can.hijab.music.player.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import can.hijab.music.player.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows named items (albums, artists, folders, genres), one row or grid cell each, and filters
 * them by name. Subclasses fill in what a cell shows besides the name and hand taps on.
 */
public abstract class NamedAdapter<T> extends RecyclerView.Adapter<NamedAdapter.Holder> {
    private final int layoutId;
    private List<T> items = new ArrayList<>();
    private List<T> shown = items;
    private String query;

    NamedAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    abstract String getName(T item);

    /**
     * Shows what the cell holds besides the name.
     */
    abstract void bind(Holder holder, T item);

    abstract void onClick(View view, T item);

    abstract boolean onLongClick(View view, T item);

    /**
     * The current filter stays applied to the new items.
     */
    public void setItems(List<T> items) {
        this.items = items;
        filter(query);
    }

    /**
     * Shows the items whose name contains the text, ignoring case; null shows all.
     */
    public void filter(String text) {
        query = text;
        shown = new ArrayList<>();
        for (T item : items) {
            if (text == null || getName(item).toLowerCase(Locale.getDefault()).contains(text.toLowerCase(Locale.getDefault()))) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void clearFilter() {
        filter(null);
    }

    /**
     * Whether there are no items at all, whatever the filter shows.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        T item = shown.get(position);
        holder.name.setText(getName(item));
        bind(holder, item);
        holder.itemView.setOnClickListener(v -> onClick(v, item));
        holder.itemView.setOnLongClickListener(v -> onLongClick(v, item));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    /**
     * A grid cell (item_album_grid) has the art, a row (item_row) the song count.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView art;
        final TextView name;
        final TextView count;

        Holder(View view) {
            super(view);
            art = view.findViewById(R.id.siv);
            name = view.findViewById(R.id.tv_name);
            count = view.findViewById(R.id.tv_count);
        }

        void showCount(int n) {
            count.setText(String.format(Locale.getDefault(), "%d %s", n,
                    itemView.getContext().getString(n <= 1 ? R.string.one_song : R.string.n_songs)));
        }
    }
}
