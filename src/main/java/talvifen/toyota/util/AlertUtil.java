/*
 * Shows a dialog that offers to open the system wireless settings. The positive button starts that
 * settings screen from the given activity, and the negative button only closes the dialog.
 */
package talvifen.toyota.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.calrato.ljssp.R;

public class AlertUtil {
	/** 网络不可用时提示去设置网络 */
	public static void showConfirmDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.dialog_wifi_hint)
				.setPositiveButton(R.string.dialog_wifi_setting,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.startActivity(new Intent(
										Settings.ACTION_WIRELESS_SETTINGS));
							}
						})
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
