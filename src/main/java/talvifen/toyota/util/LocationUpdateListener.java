/*
 * Copies the longitude and latitude of each non-null fix into the locator, so the timeout handler
 * reports the most recent fix.
 */
package talvifen.toyota.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationUpdateListener implements BDLocationListener {

	final EmergencyLocator locator;

	LocationUpdateListener(EmergencyLocator emergencyLocator)
	{
		this.locator = emergencyLocator;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			locator.longitude = location.getLongitude();
			locator.latitude = location.getLatitude();
		}
	}

}
