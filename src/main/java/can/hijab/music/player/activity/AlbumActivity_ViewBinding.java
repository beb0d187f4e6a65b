/*
 * Looks up the album screen's views by id and stores them in the activity's fields, then nulls
 * them on unbind. The list, empty label and progress bar are fields of the song list base class,
 * but they are bound here alongside the album title and art.
 */
package can.hijab.music.player.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import can.hijab.music.player.R;

public class AlbumActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private AlbumActivity target;

  public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so the layout
    // must hold all five views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvAlbumTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_title, "field 'tvAlbumTitle'", TextView.class);
    target.ivAlbumArt = Utils.findRequiredViewAsType(source, R.id.iv_album_art, "field 'ivAlbumArt'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AlbumActivity target = this.target;
    // A second unbind throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvAlbumTitle = null;
    target.ivAlbumArt = null;
    target.tvEmpty = null;
    target.progressBar = null;

    // This class clears its own fields first, then calls the parent's unbind.
    super.unbind();
  }
}
