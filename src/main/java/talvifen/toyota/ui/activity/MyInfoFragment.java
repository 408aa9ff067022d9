/*
 * Shows the user's own info in a pull-to-refresh list. Once the activity is created, it finds the
 * views, requests the info and binds an adapter to whatever requestData returned. The fragment is
 * also the response callback, so a successful MyInfoBeen response replaces the adapter's info and
 * ends the refresh. Pulling down stays off until the first response arrives, and a refresh with no
 * network fails at once.
 */
package talvifen.toyota.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import talvifen.core.entity.been.MyInfoData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.adapter.MyInfoAdapter;
import talvifen.toyota.ui.view.pullrefresh.PullToRefreshLayout;
import talvifen.toyota.ui.view.pullrefresh.PullableListView;
import talvifen.toyota.util.NetworkUtils;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的页面
 */
public class MyInfoFragment extends Fragment implements View.OnClickListener, ResponseCallback, PullToRefreshLayout.PullToRefreshListener, PullableListView.LoadMoreListener {

	private MyInfoAdapter		adapter;

	/** 我的信息数据 */
	private MyInfoData			myInfo;

	/** 下拉刷新控件 */
	private PullToRefreshLayout	refreshLayout;

	/** 列表控件 */
	private PullableListView	listView;

	/**
	 * Reads the first data element as MyInfoData. It returns null when the response, its data or
	 * the list is null, but an empty list makes get(0) throw.
	 */
	public static MyInfoData extractMyInfo(Response resp) {
		if (resp != null && resp.data != null && resp.data.getData() != null) {
			return (MyInfoData) resp.data.getData().get(0);
		}

		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_my_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must come first, because initAdapter and the response callbacks use listView
		// and refreshLayout.
		initViews();
		myInfo = (MyInfoData) Impl.MyInfoBeen.requestData(this);
		initAdapter();
	}

	private void initViews() {
		listView = (PullableListView) getView().findViewById(R.id.main_my_pull_refresh_listview);
		refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.main_my_refresh_view);
		refreshLayout.setOnRefreshListener(this);
	}

	private void initAdapter() {
		adapter = new MyInfoAdapter(getActivity(), myInfo);
		listView.setAdapter(adapter);
		// Both pull directions start off. Pulling down is enabled again only when a MyInfoBeen
		// response succeeds or fails, or when a refresh finds no network.
		listView.setCanPullDown(false);
		listView.setCanPullUp(false);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 无网络时直接结束刷新 (1: 失败)
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			refreshLayout.finishRefresh(PullToRefreshLayout.FAIL);
			listView.setCanPullDown(true);
			return;
		}
		myInfo = (MyInfoData) Impl.MyInfoBeen.requestData(this);
	}

	@Override
	public void onLoadMore(PullableListView pullableListView) {
		// 不实现
	}

	@Override
	public void onClick(View v) {
		// 不实现
	}

	@Override
	public void onSuccess(Response resp) {

		switch (resp.impl) {

			case MyInfoBeen:
				myInfo = extractMyInfo(resp);
				adapter.setInfo(myInfo);
				adapter.notifyDataSetChanged();
				refreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
				listView.setCanPullDown(true);
				break;

			default:
				break;
		}
	}

	@Override
	public void onFailed(Response resp) {

		switch (resp.impl) {

			case MyInfoBeen:
				refreshLayout.finishRefresh(PullToRefreshLayout.FAIL);
				listView.setCanPullDown(true);
				break;

			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		// Redraws the list with the adapter's current info on each resume. The adapter is set in
		// onActivityCreated, which runs before the first onResume.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

}
