/*
 * Builder for Material Dialogs whose build step returns a DialogImpl instead of a plain
 * MaterialDialog, passing along every option set on this builder.
 */
package can.hijab.music.player.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogBuilder extends MaterialDialog.Builder {
  public DialogBuilder(Context context) {
    super(context);
  }


  @Override
  @NonNull
  public MaterialDialog build() {
    return new DialogImpl(this);
  }
}
