/*
 * Builds the road-condition map screen. The constructor initializes the Baidu map SDK, sets the
 * Activity's content view and finds the controls, so it replaces whatever content the Activity
 * had. bindListener stores a NearRoadConditionActivity, shows or hides the whole window content
 * through refresh, and routes the back, my-location and switch buttons' clicks to it.
 * setRoadConditionOn and setRoadConditionOff only change the switch button's background.
 */
package talvifen.toyota.ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import talvifen.toyota.ui.activity.NearRoadConditionActivity;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.calrato.ljssp.R;

/** 路况地图 */
public class RoadConditionMapView {

	private ImageView backImage;
	private MapView mapView;
	private ImageButton myLocationButton;
	private ImageButton switchButton;

	private View rootView;
	private NearRoadConditionActivity listener;

	public RoadConditionMapView(Activity activity, ViewGroup parent) {
		// Initialization happens before setContentView because the layout contains a MapView,
		// which needs the SDK ready when it is inflated.
		SDKInitializer.initialize(activity.getApplicationContext());
		activity.setContentView(R.layout.activity_near_road_condition);
		// The decor view is the window's top view, so refresh shows or hides the entire screen,
		// not just the map.
		rootView = activity.getWindow().getDecorView();

		backImage = (ImageView) activity.findViewById(R.id.action_bar_back_image);
		mapView = (MapView) activity.findViewById(R.id.bmapView);
		myLocationButton = (ImageButton) activity.findViewById(R.id.near_road_condition_my_location_btn);
		switchButton = (ImageButton) activity.findViewById(R.id.near_road_condition_sw_btn);
	}

	public void refresh() {
		// Visibility depends only on whether a listener is bound. Before bindListener, or after
		// bindListener(null), the whole screen is hidden.
		if (listener != null) {
			rootView.setVisibility(View.VISIBLE);
		} else {
			rootView.setVisibility(View.GONE);
		}
	}

	public void bindListener(NearRoadConditionActivity listener) {
		this.listener = listener;
		refresh();

		// These calls come after refresh, so the screen becomes visible before clicks are wired.
		backImage.setOnClickListener(listener);
		myLocationButton.setOnClickListener(listener);
		switchButton.setOnClickListener(listener);
	}

	public void setRoadConditionOn() {
		// This does not record the state; callers must track whether road conditions are on.
		switchButton.setBackgroundResource(R.drawable.near_road_condition_on);
	}

	public void setRoadConditionOff() {
		switchButton.setBackgroundResource(R.drawable.near_road_condition_off);
	}

	public ImageView getBackImage() {
		return backImage;
	}

	public MapView getMapView() {
		return mapView;
	}

	public ImageButton getMyLocationButton() {
		return myLocationButton;
	}

	public ImageButton getSwitchButton() {
		return switchButton;
	}

}
