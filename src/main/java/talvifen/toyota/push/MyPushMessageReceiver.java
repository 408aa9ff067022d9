/*
 * Handles two JPush broadcasts and ignores the rest. A custom message and an opened notification
 * are each stored through SocketPushReceiver.save as a notice (tag "3") with no URL. For an opened
 * notification it also opens MessageCenterActivity, marked with a boolean extra.
 */
package talvifen.toyota.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import talvifen.toyota.ui.activity.MessageCenterActivity;

/**
 * JPush 推送: 自定义消息存入消息中心; 点开通知时存入并打开消息中心(extra MyPushMessageReceiver)
 */
public class MyPushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			SocketPushReceiver.save(extras.getString(JPushInterface.EXTRA_TITLE),
					extras.getString(JPushInterface.EXTRA_MESSAGE), null, "3");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			SocketPushReceiver.save(extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
					extras.getString(JPushInterface.EXTRA_ALERT), null, "3");
			// The message centre opens even when save has dropped the message because push is
			// switched off.
			Intent open = new Intent(context, MessageCenterActivity.class);
			open.putExtra("MyPushMessageReceiver", true);
			// NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP
			// removes any activities above an existing message centre.
			open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(open);
		}
	}
}
