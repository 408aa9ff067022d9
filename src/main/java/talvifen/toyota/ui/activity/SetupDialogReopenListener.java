/*
 * Closes a dialog whose mShowing flag may have been cleared, for example by
 * SetupChangePasswordListener after failed validation.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class SetupDialogReopenListener implements DialogInterface.OnClickListener {
  final SetupActivity activity;

  SetupDialogReopenListener(SetupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      Field field = dialog.getClass().getSuperclass()
           .getDeclaredField("mShowing");
      // While the flag is false, dismiss() does nothing, so it must be set back first. A
      // reflection failure skips the dismiss as well.
      field.setAccessible(true);
      // 将mShowing变量设为true，表示对话框已显示
      field.set(dialog, true);
      // 关闭对话框
      dialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
