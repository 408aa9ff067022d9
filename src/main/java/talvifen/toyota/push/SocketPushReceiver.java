/*
 * Turns push-socket broadcasts into message-centre entries and handles forced logout. onReceive
 * picks the action, reads the SocketMessage from the "package" extra and calls save. save checks
 * the push switch, wraps the message as a single MessageCenterListData and stores it under the key
 * from storeKey. MyPushMessageReceiver also calls save, so both push paths land in the same store.
 */
package talvifen.toyota.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import talvifen.core.app.AppActivityStack;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MessageCenterListBeen;
import talvifen.core.entity.been.MessageCenterListData;
import talvifen.core.net.soket.entity.SocketMessage;
import talvifen.core.net.util.Constants;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.data.MessageCenterHelper;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.util.LoginHelper;

import java.util.Collections;
import java.util.Date;

/**
 * 推送长连接(SocketsImpl)的广播: vtsContent 推送消息, push 公告, carContent 车辆消息存入消息中心;
 * ownerout 账号被迫下线, 提示后退出登录.
 * 消息类别(Tag): 推送消息用服务器给的类别, 公告为 3(通知), 车辆消息为 1(提醒).
 */
public class SocketPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("ownerout".equals(action)) {
			// The forced-logout text comes from the "keyflag" extra. Logout runs only if an
			// activity is on the stack, and nothing is stored.
			Toast.makeText(context, intent.getStringExtra("keyflag"), Toast.LENGTH_LONG).show();
			Activity current = AppActivityStack.getInstance().current();
			if (current != null) {
				LoginHelper.logout(current);
			}
			return;
		}
		SocketMessage msg = (SocketMessage) intent.getSerializableExtra("package");
		if (msg == null) {
			return;
		}
		if ("vtsContent".equals(action) && msg.content != null) {
			// The server's numeric type becomes the tag string, e.g. type 2 is saved as "2".
			save(msg.content.title, msg.content.body, null, String.valueOf(msg.content.type));
		} else if ("push".equals(action) && msg.push != null) {
			save(msg.push.title, null, msg.push.url, "3");
		} else if ("carContent".equals(action)) {
			// Vehicle messages carry only body text, taken from msg.text.
			save(null, msg.text, null, "1");
		}
	}

	/** Saves one pushed message under the key the message centre reads, unless the settings' push switch is off ("2"). */
	static boolean save(String title, String content, String url, String tag) {
		// With a logged-in user, that user's notify setting is read (mode 2), and "2" drops the
		// message with false. With no user, or no settings row (null), the message is saved.
		if (CoreConfig.listUserLoginData != null && CoreConfig.listUserLoginData.size() > 0 && "2".equals(
				Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(), null, null, 2))) {
			return false;
		}
		MessageCenterListData data = new MessageCenterListData();
		// nanoTime gives these locally made messages an id, as the server sends none.
		data.setID(String.valueOf(System.nanoTime()));
		data.setTitle(title);
		data.setContent(content);
		data.setUrl(url);
		data.setTag(tag);
		// The start time is now, formatted to the minute.
		data.setStartTime(Constants.DateFormats.dateMinute.format(new Date()));
		MessageCenterListBeen been = new MessageCenterListBeen();
		been.setData(Collections.singletonList(data), null);
		return MessageCenterHelper.saveMessages(been, storeKey());
	}

	/** The logged-in terminal (as MessageCenterActivity reads), otherwise the logged-out key. */
	static String storeKey() {
		// Push field 2 equal to "1" counts as logged in. Anything else, null included, uses the
		// app code.
		if (!"1".equals(PushIdHelper.getPushField(2))) {
			return OfflineStatus.appCode;
		}
		if (CoreConfig.listUserLoginData != null && CoreConfig.listUserLoginData.size() > 0) {
			return CoreConfig.listUserLoginData.get(0).getTerminalid();
		}
		// Logged in but with no user data, the key is the stored "Token" preference, or "" if
		// there is none.
		return PreferenceHelper.getString("Token", "");
	}
}
