/*
 * Binds the optional banner ad view onto BaseActivity and clears it on unbind. A layout without
 * ad_view leaves mAdView null instead of failing.
 */
package can.hijab.music.player.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import can.hijab.music.player.R;

import com.google.android.gms.ads.AdView;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mAdView = Utils.findOptionalViewAsType(source, R.id.ad_view, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdView = null;
  }
}
