/*
 * Location callback that hands a fix's latitude and longitude, as the starting point, to the map
 * fragment's navigateToShop. A null fix is ignored and no navigation starts.
 */
package talvifen.toyota.ui.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/** 导航按钮：以手机当前位置为起点，导航到地图上选中的地点 */
class NavigatorLayoutListener implements BDLocationListener {
	final BNavigatorLocationActivity activity;

	NavigatorLayoutListener(BNavigatorLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			activity.mapFragment.navigateToShop(location.getLatitude(), location.getLongitude());
		}
	}
}
