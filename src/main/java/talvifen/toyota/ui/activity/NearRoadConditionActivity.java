/*
 * Shows a Baidu map with the live traffic layer and a custom location marker, and recentres it on
 * each device location fix. Clicks on views exposed by RoadConditionMapView close the screen,
 * request a new fix or switch the traffic layer. The trafficOn flag follows whether the traffic
 * layer is on. Lifecycle calls are forwarded to the MapView, and location updates stop on destroy.
 */
package talvifen.toyota.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import talvifen.toyota.ui.holder.RoadConditionMapView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

public class NearRoadConditionActivity extends Activity implements
		View.OnClickListener {
	private RoadConditionMapView mapHelper;
	private BaiduMap baiduMap;
	private LocationClient locationClient;
	/**
	 * Must match the map's traffic state, since onClick decides which way to toggle from it alone.
	 */
	private boolean trafficOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapHelper = new RoadConditionMapView(this, null);
		mapHelper.bindListener(this);
		mapHelper.getMapView().showScaleControl(false);
		baiduMap = mapHelper.getMapView().getMap();

		baiduMap.setTrafficEnabled(true);
		trafficOn = true;

		// 定位图标
		LayoutInflater inflater = getLayoutInflater();
		View roadLayoutView = inflater.inflate(
				R.layout.near_road_condition_orientation_layout, null);
		View orientationView = roadLayoutView
				.findViewById(R.id.near_road_condition_orientation_rv);
		// The marker view is inflated but never attached; fromView renders it into a bitmap used
		// as the location icon.
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromView(orientationView);
		// The true argument enables direction display, so the marker follows the direction value
		// given in each location update.
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				mCurrentMarker));
		baiduMap.setMyLocationEnabled(true);
		// Zoom 17 is applied once at start; later fixes move the centre but keep the zoom.
		MapStatusUpdate mapstausupdate = MapStatusUpdateFactory.zoomTo(17f);
		baiduMap.animateMapStatus(mapstausupdate);
		// 获取定位管理的实例
		locationClient = new LocationClient(getApplicationContext());
		// 设置定位监听
		RoadLocationListener locationlistener = new RoadLocationListener();
		locationClient.registerLocationListener(locationlistener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll is Baidu's latitude/longitude system, matching the map so fixes can be used
		// without conversion.
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public void onClick(View view) {
		if (view == mapHelper.getBackImage()) {// 返回
			finish();
		} else if (view == mapHelper.getMyLocationButton()) {// 定位-右上
			// The new fix arrives in RoadLocationListener, which moves the marker and recentres
			// the map.
			locationClient.requestLocation();
		} else if (view == mapHelper.getSwitchButton()) {// 路况开关
			if (trafficOn) {
				baiduMap.setTrafficEnabled(false);
				mapHelper.setRoadConditionOff();
				trafficOn = false;
			} else {
				baiduMap.setTrafficEnabled(true);
				mapHelper.setRoadConditionOn();
				trafficOn = true;
			}
		}
	}

	// 定位
	public class RoadLocationListener implements BDLocationListener {
		/**
		 * Accuracy is fixed at 0 and direction at 100 for every fix, whatever the device reports;
		 * setMapStatus recentres without animation, so any panning is undone by the next fix.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				if (mapHelper.getMapView() != null) {
					// 设置定位数据
					MyLocationData myLocationData = new MyLocationData.Builder()
							.accuracy(0)
							// 此处设置方向信息，顺时针0-360
							.direction(100).latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					baiduMap.setMyLocationData(myLocationData);
					MapStatusUpdate mapstausupdate = MapStatusUpdateFactory
							.newLatLng(new LatLng(location.getLatitude(),
									location.getLongitude()));
					baiduMap.setMapStatus(mapstausupdate);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the client ends callbacks that would otherwise touch the destroyed MapView;
		// mapHelper is cleared only after its MapView is destroyed.
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapHelper.getMapView().onDestroy();
		mapHelper = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The MapView must receive the activity's resume and pause to manage its own rendering.
		mapHelper.getMapView().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		mapHelper.getMapView().onPause();
	}
}
