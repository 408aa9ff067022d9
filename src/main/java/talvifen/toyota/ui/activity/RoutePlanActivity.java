/*
 * Shows a Baidu navigation map and plans a driving route from the device's current position to a
 * destination passed in the launching intent as longitude and latitude strings. onCreate builds
 * the map view, keeps its container hidden and starts location updates through LocationHelper with
 * a RoutePlanLocationListener. Each fix that listener receives centres the map, which makes the
 * container visible, and then submits a two-node route request whose results go to
 * routeResultObserver. onDestroy undoes this setup: it detaches the observer, removes the map
 * view, pauses the map controller and stops the location client.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import talvifen.core.net.response.Response;
import talvifen.core.util.LogUtils;
import talvifen.toyota.ui.activity.base.BaseActivity;
import talvifen.toyota.util.GeoPoint2;
import talvifen.toyota.util.CoordinateConverter;
import talvifen.toyota.util.LocationHelper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.IRouteResultObserver;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @ClassName RoutePlanActivity.java
 * @Description 导航页面
 */
public class RoutePlanActivity extends BaseActivity implements OnClickListener {
	private ViewGroup mapContainer;
	private ImageView backButton;
	private MapGLSurfaceView naviMapView = null;
	private LocationClient locationClient;
	RoutePlanModel routePlanModel = null;
	private String startLongitude;
	private String startLatitude;
	/**
	 * Created once per activity; calculateRoute registers it with the route planner and onDestroy
	 * unregisters it by passing null.
	 */
	private IRouteResultObserver routeResultObserver = new RouteResultObserver(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidumap_route_plan_layout);
		backButton = (ImageView) findViewById(R.id.action_bar_back_image);
		backButton.setOnClickListener(this);

		naviMapView = BaiduNaviManager.getInstance().createNMapView(this);
		Intent intent = getIntent();
		// Destination coordinates as decimal strings; they are parsed with Double.parseDouble on
		// every location fix, so both extras must be present and numeric.
		startLongitude = intent.getStringExtra("longitude");
		startLatitude = intent.getStringExtra("latitude");
		mapContainer = (ViewGroup) findViewById(R.id.mapview_layout);
		// Hidden here; locateMap makes it visible once the first location fix has centred the map.
		mapContainer.setVisibility(View.INVISIBLE);
		mapContainer.addView(naviMapView);
		BNMapController.getInstance().onResume();
		locationClient = LocationHelper.startLocation(getApplicationContext(),
				new RoutePlanLocationListener());
	}

	public class RoutePlanLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, leaving the map hidden and no route requested.
			if (location != null) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(0)
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();

				int sx, sy, ex, ey;
				// Degrees are scaled by 100000 and truncated to int, the integer form passed to
				// the navigation calls; e.g. longitude 116.403874 becomes 11640387.
				sx = (int) (locData.longitude * 1e5);
				sy = (int) (locData.latitude * 1e5);
				// 开始定位
				locateMap(sx, sy);

				// 根据目的坐标，进行路线规划，返回路线规划信息
				LogUtils.error("ex,ey--"
						+ (int) (Double.parseDouble(startLongitude) * 1e5)
						+ "," + (int) (Double.parseDouble(startLatitude) * 1e5));

				// Only the destination goes through CoordinateConverter.bd09ToGcj02 before
				// scaling; the current position from the fix is scaled as received.
				GeoPoint2 geo = CoordinateConverter.bd09ToGcj02(
						Double.parseDouble(startLatitude),
						Double.parseDouble(startLongitude));
				ex = (int) (geo.getLongitude() * 1e5);
				ey = (int) (geo.getLatitude() * 1e5);
				LogUtils.error("ex,ey--" + ex + "," + ey);
				// 节点按 (纬度, 经度) 传入
				calculateRoute(1, sy, sx, ey, ex);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the observer that calculateRoute registered on the shared planner before the
		// map views are torn down.
		BNRoutePlaner.getInstance().setRouteResultObserver(null);
		ViewGroup viewGroup = (ViewGroup) this
				.findViewById(R.id.mapview_layout);
		viewGroup.removeAllViews();
		BNMapController.getInstance().onPause();
		// This is the client returned by LocationHelper.startLocation in onCreate; stopping it
		// ends the fixes that trigger each recentre and replan.
		locationClient.stop();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	@Override
	public void onSuccess(Response response) {
	}

	@Override
	public void onFailed(Response response) {
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Called with the start point's scaled longitude then latitude; after centring at zoom 14 it
	 * makes mapContainer visible, which is what finally shows the map created in onCreate.
	 */
	private void locateMap(int ex, int ey) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			BaiduNaviManager.getInstance().destroyNMapView();
		}

		BNMapController
				.getInstance()
				.setLevel(14.0F);
		BNMapController.getInstance().setLayerMode(0);

		GeoPoint locatePoint = new GeoPoint(ex, ey);
		BNMapController.getInstance().locateWithAnimation(ex, ey);
		mapContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a start node (type 1) and an end node (type 4) from already-scaled coordinates and
	 * hands them to the shared BNRoutePlaner singleton, with both observers registered before
	 * setPointsToCalcRoute is called. A false return means the request was not accepted and a
	 * short toast reports it; otherwise the outcome is left to routeResultObserver.
	 */
	private void calculateRoute(int coType, int sx, int sy, int ex, int ey) {
		RoutePlanNode sNode = new RoutePlanNode(sx, sy,
				1, "起点", "起点");
		RoutePlanNode eNode = new RoutePlanNode(ex, ey,
				4, "终点", "终点");
		ArrayList<RoutePlanNode> nodeList = new ArrayList<RoutePlanNode>(
				2);
		nodeList.add(sNode);
		nodeList.add(eNode);

		BNRoutePlaner.getInstance().setObserver(
				new RoutePlanObserver(this, null));
		BNRoutePlaner.getInstance().setCalcMode(2);
		BNRoutePlaner.getInstance().setRouteResultObserver(routeResultObserver);

		if (!BNRoutePlaner.getInstance().setPointsToCalcRoute(nodeList, 1)) {
			Toast.makeText(this, "规划失败", Toast.LENGTH_SHORT).show();
		}
	}
}
