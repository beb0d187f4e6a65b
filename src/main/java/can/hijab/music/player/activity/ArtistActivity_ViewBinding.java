/*
 * Binds the artist screen's six views from the given root view onto the activity's fields, after
 * the toolbar-level bindings are made, and clears them again on unbind so the activity no longer
 * holds them.
 */
package can.hijab.music.player.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import can.hijab.music.player.R;

public class ArtistActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private ArtistActivity target;

  public ArtistActivity_ViewBinding(ArtistActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the stated
    // class, and the quoted field text names the field in that error.
    target.mArtistArt = Utils.findRequiredViewAsType(source, R.id.iv_artist_art, "field 'mArtistArt'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvArtistTitle = Utils.findRequiredViewAsType(source, R.id.tv_artist_title, "field 'tvArtistTitle'", TextView.class);
    target.ivBlurBg = Utils.findRequiredViewAsType(source, R.id.iv_blur_bg, "field 'ivBlurBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ArtistActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArtistArt = null;
    target.recyclerView = null;
    target.tvEmpty = null;
    target.progressBar = null;
    target.tvArtistTitle = null;
    target.ivBlurBg = null;

    // Parent fields are cleared last, the reverse of the constructor, which binds them first.
    super.unbind();
  }
}
