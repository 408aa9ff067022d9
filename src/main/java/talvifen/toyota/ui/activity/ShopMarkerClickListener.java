/*
 * Marker click handler for the shop map. Each marker's title holds its index in poiList, and
 * clicking it selects that POI, redraws the guide and switch markers and stores the POI as the
 * destination.
 */
package talvifen.toyota.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import talvifen.core.util.LogUtils;

class ShopMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final BaiduMapLocationFragment fragment;
	
	ShopMarkerClickListener(BaiduMapLocationFragment fragment) {
		this.fragment = fragment;
		
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		LogUtils.error("marker="+marker.getTitle());

		// A title that is not a number, or an index outside poiList, throws before anything
		// changes; the exception is only printed and the click is still consumed.
		try {
			int num = Integer.parseInt(marker.getTitle());
			fragment.listener.onPoiSelected(fragment.poiList.get(num), num);
			fragment. baiduMap.clear();
			fragment. addGuideMarker(num);
			fragment. addSwitchMarker(fragment.myLocation);
			fragment.destination=new LatLng(fragment.poiList.get(num).location.latitude,fragment.poiList.get(num).location.longitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
}
