/*
 * Immutable latitude and longitude pair, in constructor order, returned by CoordinateConverter.
 */
package talvifen.toyota.util;

/** 经纬度点 */
public class GeoPoint2 {
	private final double latitude;
	private final double longitude;

	public GeoPoint2(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
