/*
 * Cancel button of the mark-all-read dialog: it only dismisses the dialog and leaves messages
 * unchanged, and the stored activity is not read.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

/**
 * 设置全部已读对话框取消监听事件
 */
class MessageCenterDismissListener implements DialogInterface.OnClickListener {

	final MessageCenterActivity	activity;

	MessageCenterDismissListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
