/*
 * Shows the user's card packages as a list paged ten at a time, and opens the details screen for a
 * tapped item. requestPage records the page number and sends the request. Success and failure both
 * go through handleResponse, which replaces or extends the list according to loadMode. updateList
 * then shows the list or the empty view, switches load-more on or off, and attaches a new adapter
 * or refreshes the current one.
 */
package talvifen.toyota.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import talvifen.core.entity.been.CardPackageDetailsData;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.adapter.CardPackageAdapter;
import talvifen.toyota.ui.view.XListView;
import talvifen.toyota.util.IntentHelper;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 套餐列表
 * 
 * **/
public class CardPackageListActivity extends BaseActionBarActivity
														implements AdapterView.OnItemClickListener, XListView.ListLoadListener {
	/**
	 * 套餐列表
	 * 
	 * **/
	private XListView listView;

	/**
	 * 当数据为空时显示。
	 * 
	 * **/
	private LinearLayout emptyView;

	/**
	 * 当前加载页码
	 * 
	 * **/
	private int pageIndex = 1;
	
	/**
	 * 套餐数据
	 * 
	 * **/
	private List<CardPackageDetailsData> packages;
	
	/**
	 * 页面请求状态（1 初始化，2 加载更多）
	 * 
	 * **/
	private int loadMode = 1;
	
	private CardPackageAdapter adapter;

	// ------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.title_activity_card_package_list));
		initViews();
		requestPage(pageIndex);
		// This call gets false before any response and packages is still null, so it changes
		// nothing; the empty view can only appear after a response.
		updateList(false);
	}

	/**
	 * 描述 ：初始化UI
	 */
	private void initViews() {
		listView = (XListView) findViewById(R.id.cash_xlistview1);
		emptyView = (LinearLayout) findViewById(R.id.cash_norecord_linear);
		listView.setListLoadListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 描述 ：更新列表数据
	 */
	private void updateList(boolean sucess) {
		if (packages != null&& packages.size() != 0) {
			listView.stopLoading();
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);

			// Load-more is turned off when the last item's total equals the current page. For
			// example, a total of 3 disables it at pageIndex 3 but leaves it on at pageIndex 2.
			if (packages.get(packages.size() - 1).getTotal() == pageIndex) {
				listView.setLoadMoreEnabled(false);
			} else {
				listView.setLoadMoreEnabled(true);
			}

			// Mode 1 attaches a new adapter to the list; mode 2 refreshes the attached one.
			if (loadMode == 1 || adapter == null) {
				adapter = new CardPackageAdapter(getApplicationContext(), packages);
				listView.setAdapter(adapter);
			} else if (loadMode == 2) {
				adapter.notifyDataSetChanged();
				/** 加载模式修改为初始化模式 */
				loadMode = 1;
			}
		} else {
			if(sucess){
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onSuccess(Response response) {
		handleResponse(response);
	}

	/**
	 * 处理回调方法
	 * 
	 * **/
	private void handleResponse(Response response){
		/** 消息的处理 */
		List<CardPackageDetailsData> page = response.data == null ? null : response.data.getData();
		// Mode 2 appends only when a list already exists; otherwise the new page replaces the
		// list.
		if (loadMode == 2 && packages != null) {
			// A later page is appended; a failed one leaves the list as it was.
			if (page != null) {
				packages.addAll(page);
			}
		} else {
			packages = page;
		}
		// A null response body on a first page leaves packages null, which leads to the empty
		// view. hideActionBar undoes the showActionBar call made in requestPage.
		updateList(true);
		hideActionBar();
	}
	
	@Override
	public void onFailed(Response resp) {
		handleResponse(resp);
	}

	@Override
	public void onRefresh() {
		requestPage(1);
		loadMode = 1;
   }
	
	@Override
	public void onLoadMore() {
		requestPage(pageIndex + 1);
		loadMode = 2;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is one ahead of the index in packages, so position 1 opens the first
		// package.
		IntentHelper.startActivityWithSerializable(this, CardPackageDetailsActivity.class, packages.get(position - 1));
	}

	/**
	 * 访问服务器
	 * 
	 * **/
	private void requestPage(int pageIndex) {
		showActionBar();
		this.pageIndex = pageIndex;
		// The parameter shadows the field, so this.pageIndex is the one assigned. The page size is
		// fixed at 10, both numbers are sent as strings, and the terminal id comes from the first
		// logged-in user entry.
		Impl.CardPackageDetailsBeen.requestHttp(this, CoreConfig.listUserLoginData.get(0).getTerminalid() ,"10", this.pageIndex + "");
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
	public int getContentLayoutId() {
		return com.baidu.navisdk.R.layout.nsdk_layout_rg_space_search;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}
}
