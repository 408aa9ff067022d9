/*
 * Logs out when the dialog's confirm button is pressed.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import talvifen.toyota.util.LoginHelper;

class SetupLogoutListener implements DialogInterface.OnClickListener {
  final SetupActivity activity;

  SetupLogoutListener(SetupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // All logout work is delegated to LoginHelper.logout with this activity as context.
    LoginHelper.logout(this.activity);
  }
}
