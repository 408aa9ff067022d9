/*
 * Holds one maintenance appointment: shop name and address, coordinates kept as text,
 * FactAppointTime as text, a status code, a type code, a remark and a maximum count, all set and
 * read without validation.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class FourSMaintenanceAppointmentData implements Serializable {
	/**
	 * The coordinates are Strings, so any distance or map use has to parse them first;
	 * Double.parseDouble throws on a null or non-numeric value.
	 */
	private String Latitude;// 纬度
	private String Longitude;// 经度
	/**
	 * AppointStatus and AppointType are raw int codes with no mapping in this class, and an unset
	 * one reads as 0.
	 */
	private int AppointStatus;
	private int AppointType;
	private String FactAppointTime;
	private String Name;
	private String StrAddress;
	private String ShopName;
	private String Remark;
	/**
	 * getAppointMax and setAppointMax read and write this field, so the accessor name and the
	 * field name differ; anything that maps by field name sees AppontMax, not AppointMax.
	 */
	private int AppontMax;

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

	public int getAppointStatus() {
		return AppointStatus;
	}

	public void setAppointStatus(int appointStatus) {
		AppointStatus = appointStatus;
	}

	public int getAppointType() {
		return AppointType;
	}

	public void setAppointType(int appointType) {
		AppointType = appointType;
	}

	public String getFactAppointTime() {
		return FactAppointTime;
	}

	public void setFactAppointTime(String factAppointTime) {
		FactAppointTime = factAppointTime;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getStrAddress() {
		return StrAddress;
	}

	public void setStrAddress(String strAddress) {
		StrAddress = strAddress;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getAppointMax() {
		return AppontMax;
	}

	public void setAppointMax(int appointMax) {
		AppontMax = appointMax;
	}

}
