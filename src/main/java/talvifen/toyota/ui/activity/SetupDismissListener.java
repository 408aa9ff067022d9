/*
 * Dialog button handler that only dismisses the dialog.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

class SetupDismissListener implements DialogInterface.OnClickListener {
  final SetupActivity activity;

  SetupDismissListener(SetupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    arg0.dismiss();
  }
}
