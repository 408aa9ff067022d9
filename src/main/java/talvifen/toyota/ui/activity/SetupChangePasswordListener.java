/*
 * Validates and submits a password change from the setup dialog. It keeps the dialog open until
 * the input passes every check, then sends the change request and closes the dialog.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.util.MD5Util;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.db.model.UserMode;
import talvifen.toyota.ui.data.UserStore;
import talvifen.toyota.util.LicenseCheck;
import talvifen.toyota.util.StringUtils;

import com.calrato.ljssp.R;

import java.lang.reflect.Field;

class SetupChangePasswordListener implements DialogInterface.OnClickListener {
  final SetupActivity activity;

  SetupChangePasswordListener(SetupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // Reflection on the superclass's mShowing flag: clearing it makes the dialog's automatic
    // dismiss after a button click have no effect, so the dialog stays up while the input is
    // wrong.
    Field field = null;
    try {
      field = dialogInterface.getClass().getSuperclass()
           .getDeclaredField("mShowing");
      field.setAccessible(true);
      field.set(dialogInterface, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    String oldPwd = this.activity.oldPwdEdit.getText().toString().trim();
    String newPwd = this.activity.newPwdEdit.getText().toString().trim();
    String confirmPwd = this.activity.confirmPwdEdit.getText().toString()
         .trim();

    // Checks run in a fixed order and each failure shows a short toast (duration 0): old empty,
    // new empty, confirmation empty, new password not meeting StringUtils.isValidPassword,
    // confirmation mismatch, new equal to old. Only the first failing check is reported.
    if (oldPwd.length() < 1) {
      Toast.makeText(this.activity, R.string.hint_old_pwd_msg,
           0).show();
    } else if (newPwd.length() < 1) {
      Toast.makeText(this.activity, R.string.hint_new_pwd_msg,
           0).show();
    } else if (confirmPwd.length() < 1) {
      Toast.makeText(this.activity, R.string.hint_pwd_again_msg,
           0).show();
    } else if (!StringUtils.isValidPassword(newPwd)) {
      Toast.makeText(this.activity,
           R.string.toast_password_not_standard_nj,
           0).show();
    } else if (!confirmPwd.equals(newPwd)) {
      Toast.makeText(this.activity,
           R.string.hint_pwd_inequality_msg, 0)
           .show();
    } else if (oldPwd.equals(newPwd)) {
      Toast.makeText(this.activity, R.string.hint_pwd_equal_msg,
      0).show();
    } else {
      // Both passwords are encoded before sending. newPassword keeps the plain form, as stored
      // for auto-login.
      String password = MD5Util.md5(newPwd.getBytes());
      String oldPassword = MD5Util.md5(oldPwd.getBytes());
      // Requires at least one stored user; the first is taken as the current account.
      UserMode mode = UserStore.findAllUsers().get(0);
      this.activity.oldPassword = mode.getName();
      this.activity.newPassword = newPwd;
      Impl.NullModifyPwd_Uc.requestList(this.activity,
           CoreConfig.login.getToken(), oldPassword, password,
           mode.getName(), "1", "", LicenseCheck.keyVersion,
           LicenseCheck.getVerifiedKey(this.activity), OfflineStatus.companyCode);

      // field stays null if the reflection failed. In that case the flag is not restored and only
      // dismiss() below runs.
      if (field != null) {
        try {
          // Restoring the flag to true before dismiss() lets the dialog close on this success
          // path.
          field.set(dialogInterface, true);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      dialogInterface.dismiss();
    }
  }
}
