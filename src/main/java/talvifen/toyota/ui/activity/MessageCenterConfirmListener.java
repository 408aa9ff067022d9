/*
 * On confirm, marks all messages read. It uses the activity's push id when push field 2 equals "1"
 * and OfflineStatus.appCode otherwise, then filters the list again for the current tab so the
 * change shows.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.data.MessageCenterHelper;
import talvifen.toyota.ui.data.PushIdHelper;

/**
 * 设置全部已读对话框确定监听事件
 */
class MessageCenterConfirmListener implements DialogInterface.OnClickListener {

	final MessageCenterActivity	activity;

	MessageCenterConfirmListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageCenterHelper.markAllRead("1".equals(PushIdHelper.getPushField(2)) ? activity.getPushId() : OfflineStatus.appCode, "2");
		activity.filterMessages(activity.currentTab);
	}
}
