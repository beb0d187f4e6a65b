/*
 * Binds the genre screen's list, title, image, empty-state text and progress bar onto the activity
 * after the toolbar bindings, and nulls them on unbind before the parent clears its own fields.
 */
package can.hijab.music.player.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import can.hijab.music.player.R;

public class GenreActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private GenreActivity target;

  public GenreActivity_ViewBinding(GenreActivity target, View source) {
    super(target, source);
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvAlbumTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_title, "field 'tvAlbumTitle'", TextView.class);
    // The genre image field is looked up under the album-art id, so the genre layout must define
    // iv_album_art as an ImageView.
    target.imgGenre = Utils.findRequiredViewAsType(source, R.id.iv_album_art, "field 'imgGenre'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    GenreActivity target = this.target;
    // Nulling target first means a second unbind throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvAlbumTitle = null;
    target.imgGenre = null;
    target.tvEmpty = null;
    target.progressBar = null;

    super.unbind();
  }
}
