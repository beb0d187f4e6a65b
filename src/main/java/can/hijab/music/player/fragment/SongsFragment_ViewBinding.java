/*
 * Attaches SongsFragment's recycler view, empty-state text and progress bar from the inflated
 * layout, and nulls them again when BaseFragment unbinds in onDestroyView.
 */
package can.hijab.music.player.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import can.hijab.music.player.R;

public class SongsFragment_ViewBinding implements Unbinder {
  private SongsFragment target;

  public SongsFragment_ViewBinding(SongsFragment target, View source) {
    this.target = target;

    // Throws with the quoted field name if the view is absent or has the wrong type, so a layout
    // missing one of these ids fails right at binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SongsFragment target = this.target;
    // The target is cleared before the fields are, so this binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmpty = null;
    target.progressBar = null;
  }
}
