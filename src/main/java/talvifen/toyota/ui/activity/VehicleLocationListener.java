/*
 * Handles each Baidu location fix for the vehicle map fragment. It stores the coordinates and a
 * timestamp in seconds, redraws the map around the user unless autoCenter is set, and then
 * notifies the callback.
 */
package talvifen.toyota.ui.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

class VehicleLocationListener implements BDLocationListener {

	final BaiduMapVehicleLocationFragment fragment;
	
	VehicleLocationListener(BaiduMapVehicleLocationFragment fragment) {
		this.fragment = fragment;
		
	}
	
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		
		// Skipped entirely when the fix or mapView is null, so nothing is stored and the callback
		// is not called.
		if (bdLocation == null || fragment.mapView  == null)
			return;
		
		fragment.longitude = bdLocation.getLongitude();
		fragment.latitude = bdLocation.getLatitude();
		fragment.lastUpdateTime = System.currentTimeMillis() / 1000;
		// autoCenter is cleared at the end, so setting it skips the redraw for just the next fix.
		if (!fragment.autoCenter) {
			fragment.baiduMap.clear();
			
			LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			fragment.addGuideMarker(latLng);
			
			// 显示win
			fragment.showMeInfoWindow(latLng);
			
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
			fragment.baiduMap. animateMapStatus(mapStatusUpdate);
			
			// The clear above also removed the vehicle marker, so it is added again from
			// locationData when that data exists.
			if (fragment.locationData != null) {
				// 重画车位标注
				LatLng p = new LatLng(fragment.locationData.getStrLatitude(), fragment.locationData.getStrLongitude());
				fragment.addVehicleMarker(p);
			}
			
		}
		
		if (fragment.callback != null)
			fragment.callback.onLocated();
		fragment.autoCenter = false;
	}
}
