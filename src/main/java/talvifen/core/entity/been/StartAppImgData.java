/*
 * Describes an image fetched when the app starts, with its size, validity times, optional audio
 * and a package URL. Every field has a plain getter and setter. Nothing here compares the time
 * fields or checks that the image is still current, so any such check must be done by the code
 * that uses it.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/** 
 * 类的功能: 启动app获取的图片
 */
public class StartAppImgData implements Serializable {

	/**
	 * CurrentTime, EfficientTime and ExpireTime are longs in a unit this class does not fix, so
	 * they only make sense when compared in the same unit.
	 */
	private long CurrentTime;
	private String Description;
	private long EfficientTime;
	private long ExpireTime;
	/**
	 * High and Wide are int dimensions and Size is an int; none of them is checked for zero or
	 * negative values.
	 */
	private int High;
	private String ID;
	private int Size;
	private String Title;
	private String Type;
	private String URL;
	private int Wide;
	private long AudioTime;
	private String AudioUrl;
	/**
	 * picTime is a String while the other times are longs, so it has to be parsed before it can be
	 * compared with them.
	 */
	private String picTime;
	private String AudioType;
    /**
     * Stored as given, separate from URL and AudioUrl; none of the three is derived from another.
     */
    private String PackageUrl;
	
	public long getCurrentTime() {
		return CurrentTime;
	}
	public void setCurrentTime(long currentTime) {
		CurrentTime = currentTime;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public long getEfficientTime() {
		return EfficientTime;
	}
	public void setEfficientTime(long efficientTime) {
		EfficientTime = efficientTime;
	}
	public long getExpireTime() {
		return ExpireTime;
	}
	public void setExpireTime(long expireTime) {
		ExpireTime = expireTime;
	}
	public int getHigh() {
		return High;
	}
	public void setHigh(int high) {
		High = high;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public int getSize() {
		return Size;
	}
	public void setSize(int size) {
		Size = size;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public int getWide() {
		return Wide;
	}
	public void setWide(int wide) {
		Wide = wide;
	}
	public long getAudioTime() {
		return AudioTime;
	}
	public void setAudioTime(long audioTime) {
		AudioTime = audioTime;
	}
	public String getAudioUrl() {
		return AudioUrl;
	}
	public void setAudioUrl(String audioUrl) {
		AudioUrl = audioUrl;
	}
	public String getPicTime() {
		return picTime;
	}
	public void setPicTime(String picTime) {
		this.picTime = picTime;
	}
	public String getAudioType() {
		return AudioType;
	}
	public void setAudioType(String audioType) {
		AudioType = audioType;
	}
	public String getPackageUrl() {
		return PackageUrl;
	}
	public void setPackageUrl(String packageUrl) {
		PackageUrl = packageUrl;
	}
	
}
