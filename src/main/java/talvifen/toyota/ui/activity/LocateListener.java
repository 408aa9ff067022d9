/*
 * Location callback that passes a fix's latitude and longitude to the map fragment's
 * setMyLocation. A null fix is ignored, and the map stays where it is.
 */
package talvifen.toyota.ui.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/** 定位按钮：把地图移到手机当前位置 */
class LocateListener implements BDLocationListener {
	final BNavigatorLocationActivity activity;

	LocateListener(BNavigatorLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			activity.mapFragment.setMyLocation(location.getLatitude(), location.getLongitude());
		}
	}
}
