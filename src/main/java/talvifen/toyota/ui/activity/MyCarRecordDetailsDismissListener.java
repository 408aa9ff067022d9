/*
 * Dialog button handler that only dismisses the dialog it belongs to; the stored details activity
 * is not read by the click.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

/**
 * 对话框的取消监听事件
 */
class MyCarRecordDetailsDismissListener implements DialogInterface.OnClickListener {

	final MyCarRecordDetailsActivity	activity;

	MyCarRecordDetailsDismissListener(MyCarRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
