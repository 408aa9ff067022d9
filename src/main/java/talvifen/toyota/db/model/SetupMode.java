/*
 * LitePal keeps each instance as one table row through DataSupport; the three string fields are
 * plain columns, saved as set, with no checks.
 */
package talvifen.toyota.db.model;

import org.litepal.crud.DataSupport;

/** 每个用户的设置：通知开关、仅WiFi下载图片 ("1"/"2") */
public class SetupMode extends DataSupport {
	/**
	 * Ties the row to one user; nothing here keeps it to one row per user.
	 */
	private String userId;
	private String notify;
	private String wifiOnly;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public String getWifiOnly() {
		return wifiOnly;
	}

	public void setWifiOnly(String wifiOnly) {
		this.wifiOnly = wifiOnly;
	}
}
