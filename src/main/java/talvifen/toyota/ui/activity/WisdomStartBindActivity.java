/*
 * Start screen for binding. It reads the vehicle id from the intent; when the next button is
 * tapped, it opens MipcaActivityCapture with that id and this screen's name as target, then closes
 * itself.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.zxing.activity.MipcaActivityCapture;

import com.calrato.ljssp.R;

public class WisdomStartBindActivity extends BaseActionBarActivity implements View.OnClickListener{

	private LinearLayout bindNextLayout;
	private String vehicleId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(R.string.title_activity_wisdom_start_bind_txt));
		this.hideActionBar();
		// The id arrives under the key VehicleId but is passed on under CarId. It may be null if
		// the extra is absent.
		vehicleId = getIntent().getStringExtra("VehicleId");
		getHandler();
		initListeners();
	}

	@Override
	public int getContentLayoutId(){
		return R.layout.activity_wisdom_start_bind;
	}
	
	private void getHandler(){
		bindNextLayout = (LinearLayout)findViewById(R.id.wisdom_bind_next_button_linear);
		bindNextLayout.setOnClickListener(this);
	}
	private void initListeners() {
		
	}
	@Override
	public void onClick(View v) {
		if(bindNextLayout == v){


			startActivity(new Intent(getApplicationContext(), MipcaActivityCapture.class).putExtra("CarId", vehicleId).putExtra("target", "WisdomStartBindActivity"));
			// finish follows startActivity, so pressing back on the next screen does not return
			// here.
			finish();

		}
	}

	@Override
	public void onSuccess(Response<BestBeen> response) {

	}

	@Override
	public void onFailed(Response<BestBeen> response) {
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

}
