/*
 * Shows the user's points, first from the "myPoints" intent extra and then from the integral value
 * in a HomeDataRefreshBeen response. The request is sent in onCreate and the activity receives its
 * result.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import talvifen.core.entity.been.HomeDataRefreshData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;

import com.baidu.navisdk.R;
import com.umeng.analytics.MobclickAgent;

public class MyPointsActivity extends BaseActionBarActivity {
	private TextView pointsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title comes from a navigation SDK resource class, while the layout and views use
		// com.calrato.ljssp.R.
		super.setActionBarTitle(getResources().getString(R.string.nsdk_string_dl_newerguide_dlg_btn));
		Impl.HomeDataRefreshBeen.requestHttp(this);
		bindViews();
		// Runs after bindViews because it writes into pointsText.
		getHandler();
	}
	
	@Override
	public int getContentLayoutId() {
		return com.calrato.ljssp.R.layout.activity_my_points;
	}
	
	@Override
	public boolean hasBackButton() {
		return true;
	}
	
	private void getHandler() {
		Intent myPoints = getIntent();
		String myPointss = myPoints.getStringExtra("myPoints");
		pointsText.setText(myPointss);
	}

	private void bindViews() {
		hideActionBar();
		pointsText = (TextView) findViewById(com.calrato.ljssp.R.id.main_my_points_tv);
	}

	@Override
	public void onSuccess(Response response) {
		// Only the first element of a non-empty data list is read; a null or empty list leaves the
		// intent value showing.
		if (response.data != null && response.data.getData() != null && !response.data.getData().isEmpty()) {
			HomeDataRefreshData homeDataRefreshData = (HomeDataRefreshData) response.data.getData().get(0);
			pointsText.setText(homeDataRefreshData.getIntegral() + "");
		}
	}

	/**
	 * On failure the value from the intent stays on screen.
	 */
	@Override
	public void onFailed(Response response) {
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
}
