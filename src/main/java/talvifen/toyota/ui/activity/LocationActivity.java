/*
 * Shows a vehicle's position on a map fragment, with its street address and its distance from the
 * phone. onCreate attaches the fragment, fetches location data for the car id from the intent and,
 * when the fragment holds data, redraws the map and requests a reverse geocode. The GeoCoder's
 * answer fills the address text and, when both positions are known, the distance text. The car
 * button fetches the data again and the person button asks the fragment for a fresh location. Data
 * that arrives in onSuccess runs through the same redraw and geocode path.
 */
package talvifen.toyota.ui.activity;

import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.VehicleLocationData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.LocationHelper;
import talvifen.toyota.util.ToastUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 位置信息界面。
 */
public class LocationActivity extends BaseActionBarActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

	private BaiduMapVehicleLocationFragment mapFragment;

	private ImageView carLocationButton;
	private ImageView personLocationButton;
	private TextView addressText;
	private TextView rangeText;
	/**
	 * Created in onCreate before any geocode request and destroyed in onDestroy; its answers
	 * arrive in onGetReverseGeoCodeResult.
	 */
	private GeoCoder geoCoder = null;
	private String carId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.title_activity_location));
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		carId = getIntent().getStringExtra("CarId");
		this.initViews();
		// Uses the terminal id of the first logged-in user, so that user list must already hold at
		// least one entry.
		VehicleLocationData data = (VehicleLocationData) Impl.VehicleLocationBeen
				.requestData(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), carId);
		mapFragment.setLocationData(data);
		loadVehicleLocation();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_location;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initViews() {
		carLocationButton = (ImageView) findViewById(R.id.img_car_location);
		personLocationButton = (ImageView) findViewById(R.id.img_person_location_image);
		addressText = (TextView) findViewById(R.id.tv_address);
		rangeText = (TextView) findViewById(R.id.tv_range);
		carLocationButton.setOnClickListener(this);
		personLocationButton.setOnClickListener(this);
		mapFragment = new BaiduMapVehicleLocationFragment();
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.rl_location_map, mapFragment);
		fragmentTransaction.commit();
		// Runs the add at once, so the fragment is attached before onCreate hands it location
		// data.
		getFragmentManager().executePendingTransactions();
	}

	/**
	 * 显示地图和车辆位置。
	 */
	private void loadVehicleLocation() {
		// Nothing is drawn while the fragment has no data; any exception from the refresh or the
		// geocode request is printed and swallowed, so the screen stays open.
		if(mapFragment.getLocationData() != null) {
			try {
				mapFragment.refreshMap();
				reverseGeocodeVehicle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	final void reverseGeocodeVehicle() {
		VehicleLocationData locationData = mapFragment.getLocationData();
		if(locationData != null) {
			// LatLng takes latitude first and longitude second.
			LatLng location = new LatLng(locationData.getStrLatitude(),locationData.getStrLongitude());
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
		}
	}

	@Override
	public void onClick(View v) {
		if(v == carLocationButton){
			// The action bar is shown when a tap starts a request and hidden again in both
			// onSuccess and onFailed.
			showActionBar();
			VehicleLocationData data = (VehicleLocationData) Impl.VehicleLocationBeen
					.requestData(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), carId);
			mapFragment.setLocationData(data);
		}else if(v == personLocationButton){
			showActionBar();
			mapFragment.requestVehicleLocation(new VehicleLocationCallback(this));
		}
	}

	@Override
	public void onSuccess(Response response) {
		// Only the first entry of the returned list is used.
		VehicleLocationData data = (VehicleLocationData) response.data.getData().get(0);
		mapFragment.setLocationData(data);
		loadVehicleLocation();
		hideActionBar();
	}

	@Override
	public void onFailed(Response response) {
		ToastUtil.showLongToast(this, response.message);
		hideActionBar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null or failed result shows a toast and leaves the previous address and distance as
        // they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
    		return;
        }
        addressText.setText(result.getAddress());
        double carlon = mapFragment.getLocationData().getStrLongitude();
        double carlat = mapFragment.getLocationData().getStrLatitude();
        double phonelon = mapFragment.getLongitude();
        double phonelat = mapFragment.getLatitude();
        // A coordinate of exactly zero counts as unknown, so the distance text is cleared unless
        // both the car and the phone positions are set.
        if(carlon != 0 && carlat != 0 && phonelon != 0 && phonelat != 0) {
        	double d = LocationHelper.distance(carlon, carlat, phonelon, phonelat);
        	// The helper's result is multiplied by 1000 and truncated, so 1.2345 becomes 1234
        	// before it is formatted into the distance string.
        	String range = String.format(getString(R.string.location_distance), (int)(d * 1000));
			rangeText.setText(range);
        }else{
        	rangeText.setText("");
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the GeoCoder created in onCreate.
		geoCoder.destroy();
	}
}
