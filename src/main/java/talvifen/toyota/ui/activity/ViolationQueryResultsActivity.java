/*
 * Shows the traffic-violation results for one plate number, taken from the shared static list
 * CoreConfig.listViolationQueryResults. onCreate reads the plate and a caller tag from the intent,
 * binds the views and renders whatever that list holds at that moment. When the caller tag is
 * "CarManagerAdapter", initViews also sends a request; onSuccess then replaces the shared list and
 * renders again. Tapping the commit layout opens another screen through ClickStatistics. onResume
 * and onPause report to MobclickAgent.
 */
package talvifen.toyota.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.adapter.ViolationRecordAdapter;
import talvifen.toyota.ui.view.InputTransformation;
import talvifen.toyota.ui.view.MyListView;
import talvifen.toyota.util.ClickStatistics;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViolationQueryResultsActivity extends BaseActionBarActivity implements android.view.View.OnClickListener {
	private LinearLayout commitLayout;
	private RelativeLayout noResultsLayout;
	private String plateNo;
	private MyListView resultsListView;
	private String fromActivity;

	private TextView plateNoText;

	private TextView dateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate because Android requires window features to be requested
		// before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(R.string.violation_queries_title_txt));
		hideActionBar();
		// Either extra may be missing and come back null. A null fromActivity only makes the
		// string checks fail, because equals is called on the literal.
		plateNo = getIntent().getStringExtra("licenseplateNo");
		fromActivity = getIntent().getStringExtra("ToActivity");

		initViews();
		refreshResults();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.violation_query_results_layout;
	}

	private void initViews() {
		plateNoText = (TextView) findViewById(R.id.car_hphm_text);
		dateText = (TextView) findViewById(R.id.date_time_text);
		noResultsLayout = (RelativeLayout) findViewById(R.id.no_query_relative);
		resultsListView = (MyListView) findViewById(R.id.mylistView1);
		commitLayout = (LinearLayout) findViewById(R.id.violation_query_results_commit_linear);
		commitLayout.setOnClickListener(this);
		plateNoText.setTransformationMethod(new InputTransformation());
		if ("CarManagerAdapter".equals(fromActivity)) {
			// This reads the first entry of listUserLoginData, so that list must not be empty when
			// the activity comes from CarManagerAdapter. The reply arrives later in onSuccess or
			// onFailed.
			Impl.ViolationQueryResultsPushBeen.requestHttp(ViolationQueryResultsActivity.this, CoreConfig.listUserLoginData
					.get(0).getTerminalid(), plateNo);
		}

	}

	private void refreshResults() {
		if ("ViolationQueriesCxActivity".equals(fromActivity)) {// 从违章查询CX中跳入
			hideActionBar();
		}
		// A null list and an empty list both hide the list view and show the no-results layout.
		if (CoreConfig.listViolationQueryResults == null || CoreConfig.listViolationQueryResults.size() == 0) {
			resultsListView.setVisibility(View.GONE);
			noResultsLayout.setVisibility(View.VISIBLE);
		} else {
			resultsListView.setVisibility(View.VISIBLE);
			noResultsLayout.setVisibility(View.GONE);
			ViolationRecordAdapter adapter = new ViolationRecordAdapter(this, CoreConfig.listViolationQueryResults);
			resultsListView.setAdapter(adapter);
		}
		// The date shown is the device's current day each time the results render, not a date
		// taken from the results.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(new Date());
		plateNoText.setText(plateNo);
		dateText.setText(dateString);
	}

	// ==================点击侦听=========================

	@Override
	public void onClick(View v) {
		if (v == commitLayout) {
			ClickStatistics.ActivityRoute.VIOLATION_STH.start(ViolationQueryResultsActivity.this, "");
		}
	}

	/**
	 * The back key finishes the activity and is still passed to super, whose return value is used.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	@Override
	public void onSuccess(Response response) {
		hideActionBar();
		switch (response.impl) {
		case ViolationQueryResultsPushBeen:
			// A response with null data leaves the previous list and screen unchanged.
			if (response.data != null) {
				CoreConfig.listViolationQueryResults = response.data.getData();
				refreshResults();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailed(Response response) {
		hideActionBar();
		// On failure only a toast appears; the shared list and the views keep their previous
		// state.
		Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_LONG).show();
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
