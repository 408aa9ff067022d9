/*
 * Describes one home-page image entry: ID, link URL, picture URL, title, description, name, size,
 * height, width and three time values. Every field is a String with a plain accessor pair, so
 * sizes and times need parsing before use.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/**
 * @function 首页 动态图片
 */
public class HomeMovingPictureData implements Serializable {

	private String ID;
	/**
	 * URL and picUrl are separate fields, read by getURL and getPicUrl respectively; mixing the
	 * two up in a caller points it at the wrong target.
	 */
	private String URL;
	private String picUrl;
	private String Title;
	private String Description;
	private String Size;
	/**
	 * CurrentTime, EfficientTime and ExpireTime are unparsed text, so comparing them as strings
	 * orders them correctly only when every value uses the same fixed-width format.
	 */
	private String CurrentTime;
	private String EfficientTime;
	private String ExpireTime;
	private String Name;

	/**
	 * High and Wide are Strings, so Integer.parseInt throws on a null or blank value before any
	 * layout arithmetic can run.
	 */
	private String High;

	private String Wide;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCurrentTime() {
		return CurrentTime;
	}

	public void setCurrentTime(String currentTime) {
		CurrentTime = currentTime;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getEfficientTime() {
		return EfficientTime;
	}

	public void setEfficientTime(String efficientTime) {
		EfficientTime = efficientTime;
	}

	public String getExpireTime() {
		return ExpireTime;
	}

	public void setExpireTime(String expireTime) {
		ExpireTime = expireTime;
	}

	public String getHigh() {
		return High;
	}

	public void setHigh(String high) {
		High = high;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getWide() {
		return Wide;
	}

	public void setWide(String wide) {
		Wide = wide;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

}
