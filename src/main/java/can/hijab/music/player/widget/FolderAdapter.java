/*
 * Fits folders into NamedAdapter rows. setFolders and resetFilter only pass through to setItems
 * and clearFilter, so filtering by name and redrawing happen in the base class. This class adds
 * the song count and passes taps to listeners.
 */
package can.hijab.music.player.widget;

import android.view.View;

import can.hijab.music.player.R;
import can.hijab.music.player.model.Folder;

import java.util.List;

/**
 * Folder list: each row shows the folder's name and song count.
 */
public class FolderAdapter extends NamedAdapter<Folder> {
    /**
     * Must be set before a row is tapped or long-pressed, because the calls below do not check for
     * null.
     */
    private OnFolderClickListener onFolderClickListener;
    private OnFolderLongClickListener onFolderLongClickListener;

    public FolderAdapter() {
        super(R.layout.item_row);
    }

    /**
     * Any search text already applied stays in force, because setItems filters the new folders
     * again with the stored query.
     */
    public void setFolders(List<Folder> folders) {
        setItems(folders);
    }

    /**
     * Sets the stored query to null, so all folders show now and after any later setFolders.
     */
    public void resetFilter() {
        clearFilter();
    }

    public void setOnFolderClickListener(OnFolderClickListener onFolderClickListener) {
        this.onFolderClickListener = onFolderClickListener;
    }

    public void setOnFolderLongClickListener(OnFolderLongClickListener onFolderLongClickListener) {
        this.onFolderLongClickListener = onFolderLongClickListener;
    }

    @Override
    String getName(Folder folder) {
        return folder.getName();
    }

    @Override
    void bind(Holder holder, Folder folder) {
        // showCount picks the singular text for 0 or 1 and the plural text for more.
        holder.showCount(folder.getSongCount());
    }

    @Override
    void onClick(View view, Folder folder) {
        onFolderClickListener.onFolderClick(view, folder);
    }

    @Override
    boolean onLongClick(View view, Folder folder) {
        return onFolderLongClickListener.onFolderLongClick(view, folder);
    }

    public interface OnFolderClickListener {
        void onFolderClick(View view, Folder folder);
    }

    public interface OnFolderLongClickListener {
        boolean onFolderLongClick(View view, Folder folder);
    }
}
