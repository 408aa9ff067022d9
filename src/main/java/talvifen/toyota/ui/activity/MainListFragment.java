/*
 * Shows a paged list of main-activity items, five per page, first from the returned cached bean
 * and then from the network reply. loadPage sets currentPage and takes the bean requestBeen
 * returns as cache. It appends that bean's items and records them under the page in dataByPage.
 * The network reply arrives through the callbackFor wrapper, which sets replyPage, and showData
 * swaps that page's cached items for the reply's items at the same place. Pull-to-refresh clears
 * the list and reloads page 1, and load-more asks for the next page.
 */
package talvifen.toyota.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MainActivityBeen;
import talvifen.core.entity.been.MainActivityData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.core.util.LogUtils;
import talvifen.toyota.ui.adapter.MainActivityAdapter;
import talvifen.toyota.ui.holder.MainActivityViewHolder;
import talvifen.toyota.ui.view.XListView;
import talvifen.toyota.util.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainListFragment extends Fragment implements ResponseCallback, XListView.ListLoadListener{
	private MainActivityViewHolder listHolder;
	private MainActivityAdapter adapter;
	
	private List<MainActivityData> dataList;
	/**
	 * Page number to the cached items added for it, kept so they can be found and removed when
	 * that page's network reply arrives.
	 */
	private Map<Integer, List<MainActivityData>> dataByPage;
	
	private int currentPage = 1;
	// The page that the reply being shown was asked for; a reply carries no page number.
	private int replyPage = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The view comes from a holder built in code rather than from the inflater, so inflater
		// and container go unused.
		initView();
		initData();
		return listHolder.getRootView();
	}
	

	private void initView(){
		listHolder = new MainActivityViewHolder(getActivity().getApplicationContext(), null);
		listHolder.getListView().setListLoadListener(this);
	}
	
	private void initData(){
		dataList = new ArrayList<MainActivityData>();
		dataByPage = new HashMap<Integer , List<MainActivityData>>();
		// 使用缓存数据
		MainActivityBeen mainActivityBeen = (MainActivityBeen) Impl.MainActivityBeen.requestBeen(callbackFor(1),
		        CoreConfig.listUserLoginData.get(0).getTerminalid(),
		        "5",
		        "1");
		
		// The adapter shares dataList, so each change to the list must be followed by
		// notifyDataSetChanged.
		adapter = new MainActivityAdapter(getActivity().getApplicationContext(), getActivity(), dataList);
		listHolder.getListView().setAdapter(adapter);
		
		//显示缓存数据
		showData(mainActivityBeen, DataSource.CACHE);
		
	}
	
	private void showData(MainActivityBeen mainActivityBeen , DataSource from){
		if(mainActivityBeen != null){
	            if(mainActivityBeen.getData() != null){
	                if(from == DataSource.CACHE){
	                    dataList.addAll(mainActivityBeen.getData());
	                    // Cached items are filed under currentPage, which is 1 when called from
	                    // initData.
	                    dataByPage.put(currentPage, mainActivityBeen.getData());
	                }
	                else{
	                    // 用网络数据替换该页的缓存数据 (in the cached items' place)
	                    int at = -1;
	                    if(dataByPage.get(replyPage) != null){
	                        // Example: with dataList [a,b,c,d] and page 2 cached as [c,d], at is
	                        // 2; c and d are removed and a reply [c',d',e'] is inserted at 2,
	                        // giving [a,b,c',d',e']. Without a cached entry, the reply is appended
	                        // at the end.
	                        at = dataByPage.get(replyPage).isEmpty() ? -1 : dataList.indexOf(dataByPage.get(replyPage).get(0));
	                        dataList.removeAll(dataByPage.get(replyPage));
	                        // With the entry removed, a second reply for the same page finds no
	                        // cache and is appended.
	                        dataByPage.remove(replyPage);
	                    }
	                    dataList.addAll(at >= 0 ? at : dataList.size(), mainActivityBeen.getData());
	                }
	            }
			// Compares the total with currentPage, not replyPage; a null bean also disables
			// load-more.
			if (mainActivityBeen.getTotalPage() == currentPage) {
				listHolder.getListView().setLoadMoreEnabled(false);
			} else {
				listHolder.getListView().setLoadMoreEnabled(true);
			}
		}
		else{
			listHolder.getListView().setLoadMoreEnabled(false);
		}
		adapter.notifyDataSetChanged();
		// Ends the refresh or load-more indicator on every path.
		listHolder.getListView().stopLoading();
	}
	
	private void loadPage(int page){
		// Set before the request, so currentPage names the page asked for last even before its
		// reply arrives.
		currentPage = page;
		MainActivityBeen mainActivityBeen = (MainActivityBeen) Impl.MainActivityBeen.requestBeen(callbackFor(page),
		        CoreConfig.listUserLoginData.get(0).getTerminalid(),
		        "5",
		        currentPage+"" );
		showData(mainActivityBeen, DataSource.CACHE);
	}

	/** Passes the replies on to this fragment, noting the page they were asked for. */
	private ResponseCallback callbackFor(final int page){
		return new ResponseCallback() {
			@Override
			public void onSuccess(Response response) {
				replyPage = page;
				MainListFragment.this.onSuccess(response);
			}

			@Override
			public void onFailed(Response response) {
				MainListFragment.this.onFailed(response);
			}
		};
	}

	@Override
	public void onRefresh() {
		// Only dataList is cleared; the dataByPage entry for page 1 is overwritten when page 1
		// loads again.
		dataList.clear();
		loadPage(1);
	}

	@Override
	public void onLoadMore() {
		loadPage(currentPage + 1);
	}

	@Override
	public void onSuccess(Response response) {
		switch (response.status){
		// Status 97 falls through, so 97 and 98 are handled the same way.
		case 97:
			
		case 98:
			MainActivityBeen data = (MainActivityBeen) response.data;
			if (data != null && data.getData() != null) {
				LogUtils.info(data.getData().toString());
			}
			showData(data , DataSource.HTTP);
			break;
		}
	}

	@Override
	public void onFailed(Response response) {
		// Every failure except code "27" shows its message.
		if(!"27".equals(response.code)){
			ToastUtil.showLongToast(getActivity(), response.message);
		}
		switch (response.status){
		case 97:
		case 98:
			// Only statuses 97 and 98 stop the list's loading indicator.
			listHolder.getListView().stopLoading();
		
		break;
	}
}
	
	 @Override
     public void onResume() {
         super.onResume();
         MobclickAgent.onResume(getActivity());
     }

     @Override
     public void onPause() {
         super.onPause();
         MobclickAgent.onPause(getActivity());
     }
     
     /**
      * CACHE appends items and files them by page; HTTP replaces the cached items of replyPage.
      */
     private enum DataSource{
         CACHE,
         HTTP,
     }

}
