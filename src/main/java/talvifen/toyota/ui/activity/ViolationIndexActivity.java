/*
 * Home of the violation query service. On creation it shows a loading dialog and requests the
 * user's car record list. A status 32 reply with code "0" stores the data in the
 * MyCarRecordListBeen singleton and rebuilds the list from CoreConfig.listMyCarRecord. A failed 32
 * reply still rebuilds the list, so the screen shows whatever records are held, or an empty list.
 * Item clicks go to ViolationRegionClickListener.
 */
package talvifen.toyota.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyCarRecordListBeen;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.adapter.ViolationListAdapter;
import talvifen.toyota.ui.data.CityParser;
import talvifen.toyota.ui.data.ProvinceInfo;
import talvifen.toyota.ui.view.MyListView;
import talvifen.toyota.util.ProgressDialogUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 违章查询服务首页
 */
public class ViolationIndexActivity extends BaseActionBarActivity {

	private MyListView listView;
	String chooseId;
	CityParser dataModel = new CityParser();
	ArrayList<ProvinceInfo> items = new ArrayList<ProvinceInfo>();
	Handler handler = new ViolationIndexHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.violation_queries_title_txt));
		hideActionBar();
		this.getHandler();

		// The dialog is dismissed when the list request answers.
		ProgressDialogUtil.show(ViolationIndexActivity.this, "正在加载数据，请稍后……");
		ApiRequests.requestMyCarRecordList(this, CoreConfig.listUserLoginData.get(0).getTerminalid());

	}

	@Override
	public int getContentLayoutId() {
		return R.layout.violation_index_layout;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	private void getHandler() {
		listView = (MyListView) this.findViewById(R.id.violation_index_mylistView);
	}

	/**
	 * A new adapter is set on each call; a null global is replaced with an empty list first, so
	 * the adapter never receives null.
	 */
	private void refreshList() {

		if (CoreConfig.listMyCarRecord != null) {

			listView.setAdapter(new ViolationListAdapter(this, CoreConfig.listMyCarRecord));
		} else {

			// Writing the empty list back to the global means later reads see an empty list rather
			// than null.
			CoreConfig.listMyCarRecord = new ArrayList<>();
			listView.setAdapter(new ViolationListAdapter(this, CoreConfig.listMyCarRecord));
		}

		listView.setOnItemClickListener(new ViolationRegionClickListener(this));

	}

	final void requestData() {
		Thread thread = new ViolationRegionLoadThread(ViolationIndexActivity.this);
		thread.start();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onSuccess(Response response) {
		switch (response.status) {
		// 我的爱车
		case 32:

			ProgressDialogUtil.dismiss();
			// The dialog is dismissed for any status 32 reply, but the list is refreshed only when
			// code is "0".
			if (response.code.equals("0")) {
				MyCarRecordListBeen.getInstance().setData(((MyCarRecordListBeen) response.data).getData());
				this.refreshList();

			}
			break;

		case 39:

			if (response.code.equals("0")) {

			}
			break;

		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onFailed(Response response) {

		// The dialog is dismissed for every failed status, not only 32.
		ProgressDialogUtil.dismiss();

		switch (response.status) {
		// 我的爱车
		case 32:

			this.refreshList();

			break;
		}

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
