package talvifen.toyota.ui.activity;

import android.widget.Toast;

import com.baidu.navisdk.comapi.routeplan.IRouteResultObserver;

/**
 * 路线规划结果监听: the planned route is drawn by the navi map view itself; a failure is told
 * with the same toast as a refused request.
 */
class RouteResultObserver implements IRouteResultObserver {

	final RoutePlanActivity activity;

	RouteResultObserver(RoutePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRoutePlanSuccess() {
	}

	@Override
	public void onRoutePlanFail() {
		Toast.makeText(activity, "规划失败", Toast.LENGTH_SHORT).show();
	}
}
