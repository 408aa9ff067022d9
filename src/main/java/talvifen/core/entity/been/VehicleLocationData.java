/*
 * Holds one vehicle position as latitude and longitude doubles, plus a location time string.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

/** 
 * 类的功能: 车辆定位
 */
public class VehicleLocationData implements Serializable {
	
	private double lat;//纬度
	private double lng;//经度
	private String LocationTime;//定位时间
	
	/**
	 * These accessors read and write doubles despite the Str prefix: getStrLongitude returns lng
	 * and getStrLatitude returns lat.
	 */
	public double getStrLongitude() {
		return lng;
	}
	public void setStrLongitude(double lng) {
		this.lng = lng;
	}
	public double getStrLatitude() {
		return lat;
	}
	public void setStrLatitude(double lat) {
		this.lat = lat;
	}
	public String getLocationTime() {
		return LocationTime;
	}
	public void setLocationTime(String locationTime) {
		LocationTime = locationTime;
	}

}
