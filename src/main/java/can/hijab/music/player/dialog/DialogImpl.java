/*
 * MaterialDialog subclass that DialogBuilder.build creates from the builder's options, with its
 * own show override.
 */
package can.hijab.music.player.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

class DialogImpl extends MaterialDialog {
  DialogImpl(MaterialDialog.Builder builder) {
    super(builder);
  }

  @Override
  public void show() {
    this.getWindow();
    super.show();
  }
}
