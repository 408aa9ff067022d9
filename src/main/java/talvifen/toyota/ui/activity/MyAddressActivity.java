/*
 * Lists the user's saved addresses and opens SetAddressNewActivity either blank, to add one, or
 * with a selected address, to edit it. The adapter is created in onCreate with a still-null list.
 * Each onResume reloads the list through Impl.MyPersonalProfileAddressBeen.requestList, so
 * returning from the edit screen refreshes it. onSuccess replaces the list again with the response
 * data.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.MyPersonalProfileAddressData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.adapter.MyAddressAdapter;
import talvifen.toyota.ui.view.MyListView;
import talvifen.toyota.util.ListUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的地址页
 */
public class MyAddressActivity extends BaseActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Maps each address action to the string code that getValue returns.
	 */
	public static enum AddressAction {
		/** 2:修改地址  */
		MODIFY("2"), 
		/** 3:删除地址  */
		DELETE("3"), 
		/** 1:新增地址  */
		ADD("1");
		String value;

		private AddressAction(String value) {
			this.value = value;
		}
 
		public String getValue() {
			return value;
		}
	}
 
 
	private MyListView addressListView;
	private RelativeLayout addLayout;
	private MyAddressAdapter addressAdapter;
	private List<MyPersonalProfileAddressData> addresses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(getString(R.string.my_address_title_txt));
		getHandler();
		initData();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.my_address_layout;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	/**
	 * 1.初始化控件
	 */
	private void getHandler() {
		addressListView = (MyListView) findViewById(R.id.my_address_mylistView);
		addressListView.setOnItemClickListener(this);
		addLayout = (RelativeLayout) findViewById(R.id.my_address_add_rv);
		addLayout.setOnClickListener(this);
	}

	/**
	 * 2.初始化数据
	 */
	private void initData() {
		// addresses is still null at this point. The adapter gets its data in onResume, which
		// Android runs after onCreate.
		addressAdapter = new MyAddressAdapter(MyAddressActivity.this, addresses);
		addressListView.setAdapter(addressAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v == addLayout) {// 添加地址
			Intent intent = new Intent(MyAddressActivity.this,SetAddressNewActivity.class);
			startActivity(intent);		
		}  
	}
 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same list last handed to the adapter. The chosen record travels as
		// the "MyPersonalProfileAddressData" extra, which the add path in onClick leaves out.
		if (ListUtils.isNotEmpty(addresses)) {// 编辑所选地址
			MyPersonalProfileAddressData data = addresses.get(position);
			startActivity(new Intent(MyAddressActivity.this, SetAddressNewActivity.class)
					.putExtra("MyPersonalProfileAddressData", data));
		} 
	}
 

	@Override
	public void onSuccess(Response<BestBeen> response) {
		addresses = response.data.getData();
		addressAdapter.setData(addresses);
		addressAdapter.notifyDataSetChanged();
		hideActionBar();
	}

	@Override
	public void onFailed(Response<BestBeen> response) {
		ToastUtil.showLongToast(getApplicationContext(), response.message);
		hideActionBar();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 开启友盟页面统计
		// showActionBar here is undone by hideActionBar in onSuccess and onFailed.
		showActionBar();
		// The list is fetched on each resume, so edits made on the address screen show up when the
		// user comes back.
		addresses = (List) Impl.MyPersonalProfileAddressBeen.requestList(this);
		addressAdapter.setData(addresses);
		addressAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 关闭友盟页面统计
	}

}
