/*
 * LitePal keeps each instance as one table row through DataSupport; the fields are plain columns,
 * with no check that the two times are in order.
 */
package talvifen.toyota.db.model;

import org.litepal.crud.DataSupport;

/** 启动图片，时间以秒计 */
public class StartAppUrlImgMode extends DataSupport {
	private String url;
	/**
	 * Held in seconds, as is expireTime, so a millisecond clock value must be divided by 1000
	 * before comparing.
	 */
	private long efficientTime;
	private long expireTime;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getEfficientTime() {
		return efficientTime;
	}

	public void setEfficientTime(long efficientTime) {
		this.efficientTime = efficientTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
}
