/*
 * Home screen for a driving box tied to one car: it requests box details for the car id passed in
 * the intent and shows the plate number, online state and a logo image. Three rows lead to car
 * location, fault detection and historical track. Location and track first pass through a
 * gesture-password screen, which sets a password up or verifies it depending on whether one is
 * stored for the current terminal. Views are bound before refreshViews runs, and refreshViews
 * changes nothing until onSuccess has stored the box data.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.BoxHomeData;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.core.util.NetworkChecker;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.StringUtils;

import com.calrato.ljssp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WisdomByDrivingBoxActivity extends BaseActionBarActivity implements View.OnClickListener {


	private RelativeLayout findMyCarRow, faultDetectionRow,historicalTrackRow;
	private BoxHomeData boxData;
	private String carId, plateNumber;
	private TextView plateNumberText, faultDetectionText;
	private Button onlineButton;
	private ImageView logoImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(R.string.title_activity_wisdom_by_driving_box_txt));		

		// Both extras are passed on to later screens: carId goes to every row's target and is also
		// the request key, while plateNumber goes only to fault detection.
		carId = getIntent().getStringExtra("CarId");
		plateNumber = getIntent().getStringExtra("plateNumber");

		// The result arrives in onSuccess or onFailed; until then boxData is null.
		Impl.BoxHomeBeen.requestHttp(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), carId);

		getHandler();
		// While boxData is still null this call leaves the views exactly as the layout defines
		// them.
		refreshViews();
	}

	

	@Override
	public boolean hasBackButton() {
		return true;
	}



	@Override
	public int getContentLayoutId() {
		return R.layout.activity_wisdom_by_driving_box;
	}

	/**
	 * Only the three rows get click listeners; the online button and the logo are filled in by
	 * refreshViews but are not clickable here.
	 */
	private void getHandler() {
		plateNumberText = (TextView) findViewById(R.id.wisdom_plate_number_txt);
		findMyCarRow = (RelativeLayout) findViewById(R.id.wisdom_by_find_my_car_rv);
		faultDetectionRow = (RelativeLayout) findViewById(R.id.wisdom_by_fault_code_detection_rv);
		historicalTrackRow = (RelativeLayout) findViewById(R.id.wisdom_by_historical_track_rv);
		faultDetectionText = (TextView) findViewById(R.id.wisdom_by_fault_code_detection_text);
		onlineButton = (Button) findViewById(R.id.wisdom_box_online_btn);
		logoImage = (ImageView) findViewById(R.id.wisdom_box_logo_img);

		historicalTrackRow.setOnClickListener(this);
		findMyCarRow.setOnClickListener(this);
		faultDetectionRow.setOnClickListener(this);

	}

	private void refreshViews() {
		if (boxData != null) {
			plateNumberText.setText(boxData.getLicenseplate());
			// An online value of 0 selects the 'not' strings and any other value selects the 'ok'
			// strings. The fault text also depends on the online flag, so online 1 gives
			// wisdom_online_ok and wisdom_online_by_fault_ok.
			onlineButton.setText(getString(boxData.getOnline() == 0 ? R.string.wisdom_online_not
					: R.string.wisdom_online_ok));
			faultDetectionText.setText(getString(boxData.getOnline() == 0 ? R.string.wisdom_online_by_fault_not
					: R.string.wisdom_online_by_fault_ok));
			
			// The logo is cached in memory and on disk when Wi-Fi is on or the setup mode for the
			// current user is anything other than "2". Otherwise it is loaded with a plain
			// builder, which leaves both caches off.
			if (NetworkChecker.isWifiOn(this) || !"2".equals(Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(), null, "1", 3))) {
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
				ImageLoader.getInstance().displayImage(boxData.getUrl(), logoImage, options);
			} else {
				DisplayImageOptions options = new DisplayImageOptions.Builder().build();
				ImageLoader.getInstance().displayImage(boxData.getUrl(), logoImage, options);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (findMyCarRow == v) {
			// The stored gesture password is keyed by 'password' plus the terminal id, so terminal
			// 42 reads the key password42. An empty or missing value sends the user to set a
			// password up, otherwise to verify it, and ToActivity names the screen to open
			// afterwards.
			final String gesture = "password" + CoreConfig.listUserLoginData.get(0).getTerminalid();
			if (StringUtils.isEmpty(PreferenceHelper.getString(gesture, ""))) {
				startActivity(new Intent(getApplicationContext(), WisdomGestureSetActivity.class).putExtra("CarId",
						carId).putExtra("ToActivity", "LocationActivity"));
			} else {
				startActivity(new Intent(getApplicationContext(), WisdomGestureVerifyActivity.class).putExtra("CarId",
						carId).putExtra("ToActivity", "LocationActivity"));
			}
		}else if (faultDetectionRow == v) {
			// Fault detection skips the gesture check and passes the plate number from the intent,
			// not the one in boxData.
			startActivity(new Intent(getApplicationContext(), CarExaminationActivity.class).putExtra("CarId",
					carId).putExtra("CarPlate", plateNumber));
		} else if(historicalTrackRow == v) {
			// The shared track page index is reset to 0 each time before the track flow starts.
			OfflineStatus.trackPageIndex = 0;
			final String gesture = "password" + CoreConfig.listUserLoginData.get(0).getTerminalid();
			if (StringUtils.isEmpty(PreferenceHelper.getString(gesture, ""))) {
				startActivity(new Intent(getApplicationContext(), WisdomGestureSetActivity.class).putExtra("CarId",
						carId).putExtra("ToActivity", "HistoricalTrackActivity"));
			} else {
				startActivity(new Intent(getApplicationContext(), WisdomGestureVerifyActivity.class).putExtra("CarId",
						carId).putExtra("ToActivity", "HistoricalTrackActivity"));
			}
		}
	
	}

	@Override
	public void onSuccess(Response<BestBeen> response) {
		hideActionBar();
		// Only the first item of the response data is used, cast to BoxHomeData.
		boxData = (BoxHomeData) response.data.getData().get(0);
		refreshViews();

	}

	@Override
	public void onFailed(Response<BestBeen> response) {
		hideActionBar();
		// On failure the server message is shown in a toast, and the views keep whatever they
		// already show.
		Toast.makeText(getApplicationContext(),response.message, Toast.LENGTH_LONG).show();
		
	}

}
