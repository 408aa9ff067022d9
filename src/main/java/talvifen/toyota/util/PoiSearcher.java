/*
 * Searches through Baidu POI search for nearby places matching one keyword type around a
 * coordinate, and sends the results to the given listener.
 */
package talvifen.toyota.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

public class PoiSearcher {

	public enum PoiType {
		gas_station("加油站"), Stopping_place("停车场");

		String keyword;

		private PoiType(String keyword) {
			this.keyword = keyword;
		}
	}

	private PoiSearch poiSearch = PoiSearch.newInstance();

	public void searchNearby(double lat, double lng, PoiType poiType, OnGetPoiSearchResultListener onGetPoiSearchResultListener) {
		// Each call replaces the listener, so only the latest caller gets results; the request
		// asks for up to 10 places within 20 km, nearest first.
		poiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
		// 周边
		poiSearch.searchNearby(new PoiNearbySearchOption().keyword(poiType.keyword)
				.location(new LatLng(lat, lng)).pageCapacity(10).radius(20000).sortType(PoiSortType.distance_from_near_to_far));
	}

	public void destroy() {
		if (poiSearch != null) {
			poiSearch.destroy();
		}
	}

}
