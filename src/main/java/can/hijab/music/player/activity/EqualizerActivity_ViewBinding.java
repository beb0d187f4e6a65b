/*
 * Looks up the equalizer screen's band container and its two buttons by id and stores them in the
 * activity. Unbind nulls them, then calls the parent's unbind.
 */
package can.hijab.music.player.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import can.hijab.music.player.R;

public class EqualizerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EqualizerActivity target;

  public EqualizerActivity_ViewBinding(EqualizerActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each required lookup throws if the view is missing or has another type.
    target.layoutBands = Utils.findRequiredViewAsType(source, R.id.layout_bands, "field 'layoutBands'", LinearLayout.class);
    target.btnPresets = Utils.findRequiredViewAsType(source, R.id.btn_presets, "field 'btnPresets'", Button.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override
  public void unbind() {
    EqualizerActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutBands = null;
    target.btnPresets = null;
    target.btnSave = null;

    super.unbind();
  }
}
