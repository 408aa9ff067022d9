/*
 * Undoes the BD-09 shift by subtracting fixed offsets, adjusting the polar radius and angle with
 * small trigonometric terms, and converting back, with latitude from the sine and longitude from
 * the cosine.
 */
package talvifen.toyota.util;

/** 坐标系转换 */
public class CoordinateConverter {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/** 百度坐标 (BD-09) 转国测局坐标 (GCJ-02) */
	public static GeoPoint2 bd09ToGcj02(double latitude, double longitude) {
		double x = longitude - 0.0065;
		double y = latitude - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new GeoPoint2(z * Math.sin(theta), z * Math.cos(theta));
	}
}
