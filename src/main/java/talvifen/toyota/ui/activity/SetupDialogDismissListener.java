/*
 * Dialog button handler that just closes the dialog it belongs to.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

class SetupDialogDismissListener implements DialogInterface.OnClickListener {
  final SetupActivity activity;

  SetupDialogDismissListener(SetupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
