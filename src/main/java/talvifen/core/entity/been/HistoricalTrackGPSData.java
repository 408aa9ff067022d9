/*
 * Holds one point of a historical track, with longitude and latitude kept as Strings and no
 * parsing or range check; a coordinate that was never set reads as null.
 */
package talvifen.core.entity.been;

import java.io.Serializable;

public class HistoricalTrackGPSData implements Serializable {

	private String Longitude;// 经度
	private String Latitude;// 纬度

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

}
