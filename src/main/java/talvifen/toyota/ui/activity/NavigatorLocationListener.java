/*
 * Handles a Baidu location fix on the navigator screen. It passes the coordinates to the map
 * fragment and starts a nearby POI search around them, and the results go to the activity's
 * poiSearchListener.
 */
package talvifen.toyota.ui.activity;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import talvifen.toyota.util.PoiSearcher;

class NavigatorLocationListener implements BDLocationListener {
	final BNavigatorLocationActivity activity;
	private final View view;

	NavigatorLocationListener(BNavigatorLocationActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			// 经度
			double longitude = location.getLongitude();
			// 纬度
			double latitude = location.getLatitude();
			
			activity. mapFragment.setMyLocation(latitude, longitude);
			// The view that started the request sets the search type: the gas station button
			// searches gas_station, and any other view searches Stopping_place.
			PoiSearcher.PoiType poiType = view == activity.gasStationButton ? PoiSearcher.PoiType.gas_station : PoiSearcher.PoiType.Stopping_place;
			activity.searchHelper.searchNearby(latitude, longitude, poiType, activity.poiSearchListener);
			
		}
		
	}
}
