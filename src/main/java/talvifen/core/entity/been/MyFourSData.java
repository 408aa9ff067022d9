/*
 * Holds a store profile: name, telephone, coordinates, address, an introduction, photo metadata
 * and a photo URL. Every field is a String behind a plain getter and setter with no checks.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class MyFourSData implements Serializable {

	private String Name;// 名称
	private String Telephone;// 电话
	/**
	 * The coordinates stay as text, so placing the shop on a map requires parsing both values;
	 * Double.parseDouble throws a NullPointerException when given null.
	 */
	private String Latitude;// 纬度
	private String Longitude;// 经度
	private String Address;// 地址
	private String PhotoTitle;// 图片标题
	private String PhotoDcp;// 图片说明
	private String PhotoType;// 图片类型
	private String PhotoName;// 图片名称
	/**
	 * PhotoSize is text, so numeric comparisons need parsing first, and this class does not fix
	 * its unit.
	 */
	private String PhotoSize;// 图片大小
	private String Introduction;// 简介
	/**
	 * No method here combines PhotoName, PhotoType or PhotoUrl; each one is returned exactly as it
	 * was set.
	 */
	private String PhotoUrl;// 图片的网络地址

	public String getPhotoName() {
		return PhotoName;
	}

	public void setPhotoName(String photoName) {
		PhotoName = photoName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhotoDcp() {
		return PhotoDcp;
	}

	public void setPhotoDcp(String photoDcp) {
		PhotoDcp = photoDcp;
	}

	public String getPhotoSize() {
		return PhotoSize;
	}

	public void setPhotoSize(String photoSize) {
		PhotoSize = photoSize;
	}

	public String getPhotoTitle() {
		return PhotoTitle;
	}

	public void setPhotoTitle(String photoTitle) {
		PhotoTitle = photoTitle;
	}

	public String getPhotoType() {
		return PhotoType;
	}

	public void setPhotoType(String photoType) {
		PhotoType = photoType;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

}
