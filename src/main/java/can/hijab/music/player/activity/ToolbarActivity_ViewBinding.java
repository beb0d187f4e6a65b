/*
 * Binds the toolbar of a ToolbarActivity after the base class's views, and unbind clears the
 * toolbar field before handing on to the base unbind, so each layer releases only its own fields.
 */
package can.hijab.music.player.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import can.hijab.music.player.R;

public class ToolbarActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ToolbarActivity target;

  public ToolbarActivity_ViewBinding(ToolbarActivity target, View source) {
    super(target, source);
    this.target = target;

    // Throws when the layout has no view with R.id.toolbar or that view is not a Toolbar; the
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ToolbarActivity target = this.target;
    // A second unbind throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    super.unbind();
  }
}
