/*
 * Keeps one static progress dialog: each show closes the previous dialog first, and dismiss closes
 * it and drops the reference.
 */
package talvifen.toyota.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 全局唯一的进度对话框
 */
public class ProgressDialogUtil {
	private static ProgressDialog dialog;

	public static void show(Context context, String message) {
		showWithListener(context, message, null);
	}

	public static void showByResId(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void showWithListener(Context context, String message,
			DialogInterface.OnDismissListener listener) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Not cancelable by the user, so it stays up until dismiss is called.
		dialog.setCancelable(false);
		dialog.setOnDismissListener(listener);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// 所属窗口已关闭
			}
			// Cleared even when dismiss threw, so the next show starts fresh.
			dialog = null;
		}
	}
}
