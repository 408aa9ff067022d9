/*
 * Shows advisory hotline categories in a horizontal list and the hotlines of one category in a
 * vertical list. onCreate requests the categories; if some come back at once, it requests the
 * hotlines for the first category's role ID and the logged-in terminal ID. refreshViews then binds
 * adapters for whichever lists are set. Later results reach onSuccess and onFailed keyed by
 * response.impl, replace the lists and bind again. loadedFlags marks each request as finished, and
 * hideActionBar runs once both bits are set.
 */
package talvifen.toyota.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.FourSAdvisoryHotlineListData;
import talvifen.core.entity.been.FourSAdvisoryHotlineSortData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.adapter.AdvisorySortAdapter;
import talvifen.toyota.ui.adapter.FourSAdvisoryHotlineAdapter;
import talvifen.toyota.ui.view.MyHorizontalListView;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FourSServeAdvisoryHotlineActivity  extends BaseActionBarActivity {

	/**
	 * The field is static, so every instance shares it; initViews and the category success path
	 * set it to true, and refreshViews checks it.
	 */
	static boolean initialized = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.advisory_hotline_title));
		initViews();
		// The raw List cast gives up generic checking; a null or empty result skips the hotline
		// request.
		sortList = (List) Impl.FourSAdvisoryHotlineSortBeen.requestList(this);
		if (sortList != null && sortList.size() > 0) {
			// CoreConfig.listUserLoginData must hold at least one entry, because its get(0)
			// supplies the terminal ID.
			hotlineList = (List) Impl.FourSAdvisoryHotlineListBeen.requestList(this,CoreConfig.listUserLoginData.get(0).getTerminalid(),sortList.get(0).getRoleID());
		}
		refreshViews();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.fours_serve_advisory_hotline_layout;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	private ListView adviceListView;	
	private MyHorizontalListView sortListView;
	
	List<FourSAdvisoryHotlineSortData> sortList;
	AdvisorySortAdapter sortAdapter;
	List<FourSAdvisoryHotlineListData> hotlineList;
	private FourSAdvisoryHotlineAdapter hotlineAdapter;
	private void initViews() {
		adviceListView = (ListView) findViewById(R.id.advisory_listview1);
		sortListView=(MyHorizontalListView) findViewById(R.id.id_horizontalScrollView);
		initialized = true;
	}    
	
	private List<Integer> categoryTitleIds = new ArrayList<Integer>(Arrays.asList(
    		R.string.ah_all,
			R.string.ah_new_car,
			R.string.ah_used_car,
			R.string.ah_customer_service,
			R.string.ah_boutique,
            R.string.ah_insurance
    		));
	/**
	 * Each call builds a new adapter for a non-null list rather than updating the existing one.
	 */
	private void refreshViews(){
		if (null != sortList && initialized) {
			sortAdapter = new AdvisorySortAdapter(this,sortList);
			sortListView.setAdapter(sortAdapter);
			sortListView.setOnItemClickListener(new FourSServeAdvisoryHotlineSortListener(this));
		}
		if(null != hotlineList){
			hotlineAdapter = new FourSAdvisoryHotlineAdapter(this,hotlineList);
			adviceListView.setAdapter(hotlineAdapter);
			adviceListView.setOnItemClickListener(new FourSServeAdvisoryHotlineCallListener(this));
		}else{
			if(hotlineAdapter != null){
				hotlineAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onSuccess(Response response) {		
		switch (response.impl) {
			case FourSAdvisoryHotlineSortBeen:
				try {
					if (sortList != null) {
						sortList.clear();
					}
					// A new category result always requests hotlines for the first category again,
					// whatever category was selected before.
					sortList = response.data.getData();
					if (sortList != null && sortList.size() > 0) {
						hotlineList = (List) Impl.FourSAdvisoryHotlineListBeen.requestList(this,CoreConfig.listUserLoginData.get(0).getTerminalid(),sortList.get(0).getRoleID());
					}
					initialized = true;
					refreshViews();
					// Bit 1 marks categories as finished. An exception thrown before this line
					// skips it, so loadedFlags may never reach 3.
					loadedFlags |= 0x00001;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case FourSAdvisoryHotlineListBeen:
				try {
					if (hotlineList != null) {
						hotlineList.clear();
					}
					hotlineList = response.data.getData();
					refreshViews();
					// Bit 2 marks hotlines as finished; the same exception rule applies here.
					loadedFlags |= 0x00002;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;		
		}
		// 3 means both bits are set. For example, a category success (1) followed by a hotline
		// failure (|2) gives 3.
		if (loadedFlags == 3) {
			hideActionBar();
		}
	}

	@Override
	public void onFailed(Response response) {
		Toast.makeText(getApplicationContext(), response.message,Toast.LENGTH_LONG).show();
		// A failure still sets its bit, so a failed load counts as finished for hiding the action
		// bar.
		switch (response.impl) {
			case FourSAdvisoryHotlineListBeen:
				loadedFlags |= 0x00002;
				break;
			case FourSAdvisoryHotlineSortBeen:
				loadedFlags |= 0x00001;
				break;

		}
		if (loadedFlags == 3) {
			hideActionBar();
		}
	}
	
	/**
	 * The field starts at 0 and is never reset, so once both bits are set every later response
	 * calls hideActionBar again.
	 */
	private int loadedFlags;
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
