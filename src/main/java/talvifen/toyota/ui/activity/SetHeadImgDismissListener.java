/*
 * Dialog button handler that closes the dialog and does nothing else.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

class SetHeadImgDismissListener implements DialogInterface.OnClickListener {
  final SetHeadImgActivity activity;

  SetHeadImgDismissListener(SetHeadImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
  }
}
