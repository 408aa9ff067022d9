/*
 * Marker tap handler for the vehicle map. Tapping progressMarker opens the vehicle info window at
 * locationData's position, and any other marker opens the user's window at the last stored fix.
 */
package talvifen.toyota.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

class VehicleMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final BaiduMapVehicleLocationFragment fragment;
	
	VehicleMarkerClickListener(BaiduMapVehicleLocationFragment fragment) {
		this.fragment = fragment;
		
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		if (marker == fragment.progressMarker) {
			LatLng p = new LatLng(fragment.locationData.getStrLatitude(), fragment.locationData.getStrLongitude());
			fragment. showVehicleInfoWindow(p);
		} else {
			LatLng latLng = new LatLng(fragment.latitude, fragment.longitude);
			fragment.showMeInfoWindow(latLng);
		}
		
		// Returning true consumes the tap, so the map does not handle it further.
		return true;
	}
}
