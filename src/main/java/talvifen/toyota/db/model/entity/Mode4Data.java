/*
 * Builds LitePal entities from plain values and server data, and reads or updates the per-user
 * settings row. Apart from getSetupMode, each method only fills a new, unsaved object and returns
 * it, and the caller does the saving. getSetupMode finds the SetupMode row by userId. Depending on
 * mode, it then creates that row, reads one of its columns or updates one column; the push
 * receivers and the settings toggles go through it.
 */
package talvifen.toyota.db.model.entity;

import android.content.ContentValues;

import talvifen.core.entity.been.MessageCenterListData;
import talvifen.core.entity.been.StartAppImgData;
import talvifen.toyota.db.model.CacheMode;
import talvifen.toyota.db.model.MessageCenterMode;
import talvifen.toyota.db.model.PushIdMode;
import talvifen.toyota.db.model.SetupMode;
import talvifen.toyota.db.model.StartAppUrlImgMode;
import talvifen.toyota.db.model.UserMode;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 由数据生成数据库实体
 */
public class Mode4Data {

	/**
	 * 用户设置
	 * 
	 * @param mode 1-不存在时以 notify、wifiOnly 建立；2-读通知开关；3-读仅WiFi；4-写通知开关；5-写仅WiFi
	 * @return 读到（或写入）的值
	 */
	public static String getSetupMode(String userId, String notify, String wifiOnly, int mode) {
		// The row is looked up for every mode, writes included. If one user has several rows, the
		// first is used.
		List<SetupMode> list = DataSupport.where("userId = ?", userId).find(SetupMode.class);
		SetupMode setup = list.isEmpty() ? null : list.get(0);
		ContentValues values = new ContentValues();
		switch (mode) {
		case 1:
			if (setup == null) {
				setup = new SetupMode();
				setup.setUserId(userId);
				setup.setNotify(notify);
				setup.setWifiOnly(wifiOnly);
				setup.save();
			}
			// Returns the stored notify value. For an existing row that is the saved value, not
			// the notify argument.
			return setup.getNotify();
		case 2:
			// Reads give null when the user has no row yet.
			return setup == null ? null : setup.getNotify();
		case 3:
			return setup == null ? null : setup.getWifiOnly();
		case 4:
			values.put("notify", notify);
			// updateAll changes existing rows only, so with no row nothing is written, yet the
			// argument is still returned. E.g. notify "2" sets notify to "2" on every row of that
			// user and returns "2".
			DataSupport.updateAll(SetupMode.class, values, "userId = ?", userId);
			return notify;
		case 5:
			values.put("wifiOnly", wifiOnly);
			DataSupport.updateAll(SetupMode.class, values, "userId = ?", userId);
			return wifiOnly;
		default:
			return null;
		}
	}

	public static UserMode getUser(String name, String password) {
		UserMode user = new UserMode();
		user.setName(name);
		user.setPassword(password);
		return user;
	}

	public static PushIdMode getPushId(String userId, String isLoginState) {
		PushIdMode push = new PushIdMode();
		push.setUserId(userId);
		push.setIsLoginState(isLoginState);
		return push;
	}

	public static CacheMode getCache(String key, String value) {
		CacheMode cache = new CacheMode();
		cache.setKey(key);
		cache.setValue(value);
		return cache;
	}

	/** 新消息为未读 ("1") */
	public static MessageCenterMode getMessageCenter(MessageCenterListData data, String terminalId) {
		MessageCenterMode message = new MessageCenterMode();
		message.setTerminalId(terminalId);
		message.setKind(data.getTag());
		message.setIsRead("1");
		message.setMessageID(data.getID());
		message.setTitle(data.getTitle());
		message.setContent(data.getContent());
		// The server's start time becomes the stored creation time, just as its tag became the
		// kind above.
		message.setCreateTime(data.getStartTime());
		message.setUrl(data.getUrl());
		return message;
	}

	public static StartAppUrlImgMode getStartAppUrlImg(StartAppImgData data) {
		StartAppUrlImgMode mode = new StartAppUrlImgMode();
		mode.setUrl(data.getURL());
		mode.setEfficientTime(data.getEfficientTime());
		mode.setExpireTime(data.getExpireTime());
		return mode;
	}
}
