/*
 * Starts a GPS-enabled location client that returns bd09ll coordinates, and computes the
 * great-circle distance between two points in kilometres.
 */
package talvifen.toyota.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper
{
	
	public static LocationClient startLocation(Context context, BDLocationListener listener) {
		LocationClient client;

		client=new LocationClient(context);
		client.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The scan span is 1800 s, so after the first fix, updates come every 30 minutes.
		option.setScanSpan(1800 * 1000);
		client.setLocOption(option);
		client.start();

		return client;
	}
	
	public static double distance(double longt1, double lat1, double longt2, double lat2) {
		double rlat1 = toRadians(lat1);
		double rlat2 = toRadians(lat2);
		double rdlongt = toRadians(longt1) - toRadians(longt2);
		double sdlongt = Math.sin(rdlongt / 2);
		double slat = Math.sin((rlat1 - rlat2) / 2);

		// Haversine formula with an Earth radius of 6378137 m, giving metres.
		double jab = 2 * 6378137.0 * Math.asin(Math.sqrt((slat * slat) + (Math.cos(rlat1) * Math.cos(rlat2) * (sdlongt * sdlongt))));
		// Rounds to whole metres and then converts to kilometres; for example, 1234.56 m gives
		// 12345600 / 10000 = 1234, then 1.234.
		return Math.round(jab * 10000L) / 10000L / 1000.0D;
	}

	private static double toRadians(double degrees) {
		return 3.141592653589793D * degrees / 180.0D;
	}
}
