/*
 * Shows vehicle-management reminders in a pull-to-refresh list fed by two requests: an advisory
 * item and a reminder object, both given to one adapter. onCreate wires the views, builds the
 * adapter and fires both requests. Each result returns through onSuccess or onFailed, which update
 * the adapter and record completion in loadedFlags. A refresh counts as succeeded only after both
 * requests succeed, while any failure ends it at once.
 */
package talvifen.toyota.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import talvifen.core.entity.been.CarManagerRemindAdvisoryData;
import talvifen.core.entity.been.CarManagerReminndBeen;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActivity;
import talvifen.toyota.ui.adapter.CarManagerRemindAdapter;
import talvifen.toyota.ui.view.pullrefresh.PullToRefreshLayout;
import talvifen.toyota.ui.view.pullrefresh.PullableListView;
import talvifen.toyota.util.NetworkUtils;
import talvifen.toyota.util.ToastUtil;

import com.baidu.navisdk.R;
import com.umeng.analytics.MobclickAgent;

public class CarManagerRemindActivity extends BaseActivity implements PullToRefreshLayout.PullToRefreshListener{
	private PullableListView listView;								//可刷新列表
	private PullToRefreshLayout refreshLayout;						//刷新布局控件
	private CarManagerRemindAdapter adapter;
	private CarManagerRemindAdvisoryData advisoryData;
	private CarManagerReminndBeen remindData;
	/**
	 * Bit 0x1 is set by the advisory response and bit 0x2 by the reminder response, so the value 3
	 * means both have succeeded since loadData last cleared it.
	 */
	private int loadedFlags = 0;							//请求状态（每个请求成功占一位）
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_more_horizontal_list_item);
		// initViews must run first, because initAdapter attaches the adapter to the list view that
		// initViews looks up.
		initViews();
		initAdapter();
	}

	/**   
	 * 描述   ：初始化布局
	 */
	private void initViews() {
		listView = (PullableListView) findViewById(com.calrato.ljssp.R.id.car_manager_pull_refresh_listview);
		refreshLayout = (PullToRefreshLayout) findViewById(com.calrato.ljssp.R.id.car_manager_refresh_view);
		refreshLayout.setOnRefreshListener(this);
	}
	
	/**   
	 * 描述   ：初始化适配器
	 */
	private void initAdapter() {
		// The adapter is built before any response arrives, with advisoryData and remindData still
		// unset; onSuccess later hands it the real data through its setters.
		adapter = new CarManagerRemindAdapter(this, advisoryData, remindData);
		listView.setAdapter(adapter);
		// Both pull directions start disabled; pull-down is switched on only when a refresh ends,
		// in onSuccess, onFailed or onRefresh.
		listView.setCanPullDown(false);
		listView.setCanPullUp(false);
		loadData();
	}

	/**   
	 * 描述   ：获取数据
	 */
	private void loadData() {
		// Clearing the flags first makes the completion check in onSuccess wait for both new
		// responses, instead of counting results from an earlier round.
		loadedFlags = 0;
		advisoryData = (CarManagerRemindAdvisoryData) Impl.CarManagerRemindAdvisoryBeen.requestData(this);
		remindData = (CarManagerReminndBeen) Impl.CarManagerReminndBeen.requestBeen(this);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Without a network no request is sent, and the refresh is ended as failed right away.
		if (!NetworkUtils.isNetworkAvailable(CarManagerRemindActivity.this)) {
			//无网络，直接结束刷新（1 表示失败）
			refreshLayout.finishRefresh(PullToRefreshLayout.FAIL);
			listView.setCanPullDown(true);
		}else{
			loadData();
		}
	}
	
	@Override
	public void onSuccess(Response response) {
		switch (response.impl) {
			case CarManagerRemindAdvisoryBeen:
				// Only the first element of the advisory response's data list is used, while the
				// reminder response's data object is the reminder itself.
				advisoryData = (CarManagerRemindAdvisoryData) response.data.getData().get(0);
				adapter.setAdvisoryData(advisoryData);
				adapter.notifyDataSetChanged();
				loadedFlags = loadedFlags | 0x1;
				break;
			case CarManagerReminndBeen:
				remindData = (CarManagerReminndBeen) response.data;
				adapter.setRemindBeen(remindData);
				adapter.notifyDataSetChanged();
				loadedFlags = loadedFlags | 0x2;
				break;
			default:
				break;
		}
		
		//全部加载成功，表示加载完成（0 表示成功）
		if(loadedFlags == 3){
			refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
			listView.setCanPullDown(true);
		}
	}
	
	@Override
	public void onFailed(Response response) {
		// A failure of either request ends the refresh as failed. A failed reminder request stays
		// silent, while any other failure shows the response message as a toast.
		if(listView != null){
			refreshLayout.finishRefresh(PullToRefreshLayout.FAIL);
			listView.setCanPullDown(true);
		}
		switch (response.impl) {
			case CarManagerReminndBeen:
				break;
			default:
				ToastUtil.showLongToast(this, response.message);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//更新车管提醒
		if(requestCode == 13){
			remindData = (CarManagerReminndBeen) Impl.CarManagerReminndBeen.requestBeen(this);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			//添加车辆提示框
			case 1:
				// The dialog is shown inside the builder chain and also returned; any other id
				// returns null.
				dialog = new AlertDialog.Builder(this).setMessage(this.getResources().getString(com.calrato.ljssp.R.string.dialog_txt17)).setTitle(this.getResources().getString(com.calrato.ljssp.R.string.dialog_txt4))
			 	.setPositiveButton(this.getResources().getString(com.calrato.ljssp.R.string.my_car_add_txt), new AddVinDialogListener(this))
			 	.setNegativeButton(this.getResources().getString(com.calrato.ljssp.R.string.dialog_cancel), new CarManagerRemindDismissListener(this))
				.show();
				break;
			default:
				break;
		}
	    return dialog;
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
