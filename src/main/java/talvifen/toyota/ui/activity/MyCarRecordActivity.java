/*
 * Shows the user's vehicle records in a list whose titles and tap behaviour depend on the "goPage"
 * extra naming the screen that opened it: choosing a car for the driving box or for maintenance
 * history, or viewing and managing records. The list is requested through Impl.MyCarRecordListBeen
 * with the login token on create and on every resume, and replies handled in onSuccess and
 * onFailed replace carRecords and rebuild the adapter. manageState is shared with the adapter and
 * switches item taps between opening a screen (0) and deleting or adding a record (1).
 */
package talvifen.toyota.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyCarRecordListData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.adapter.MyCarRecordAdapter;
import talvifen.toyota.ui.view.MyListView;
import talvifen.toyota.util.DialogUtil;
import talvifen.toyota.util.ProgressDialogUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyCarRecordActivity extends BaseActionBarActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ScrollView scrollView;
	private TextView noRecordText;
	
	private MyListView listView;
	private MyCarRecordAdapter adapter;
	private List<MyCarRecordListData> carRecords;// 车辆档案信息对象
	private TextView manageText; // 管理车辆.完成
	// 管理状态0/1(默认/管理)
	private int manageState = 0;
	/**
	 * Compared against "myWisdomByDrivingBoxLayout", "MaintainRecordActivity" and
	 * "myVehicheRecordLayout"; any other value, including null, leaves the title unset and
	 * manageText null.
	 */
	private String goPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 判断从哪个页面进入
		goPage = super.getIntent().getStringExtra("goPage");
		// goPage is read first because initViews and setupAdapter branch on it; setupAdapter runs
		// after loadCarRecords so it gets whatever list that call stored.
		initViews();
		loadCarRecords();
		 setupAdapter();
	}

	private void loadCarRecords() {
		// The return value is cast and stored as the current list; setupAdapter checks it for
		// null. A list reply is also handled in onSuccess under MyCarRecordListBeen.
		carRecords = (List<MyCarRecordListData>) Impl.MyCarRecordListBeen.requestList(this, CoreConfig.login.getToken());

	}

	@Override
	public int getContentLayoutId() {
		return R.layout.my_car_record_layout;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	private void initViews() {
		listView = (MyListView) findViewById(R.id.my_car_record_mylistView);
		noRecordText=(TextView) findViewById(R.id.my_car_norecord_txt);
		scrollView = (ScrollView) findViewById(R.id.my_car_record_scrollView);
		listView.setOnItemClickListener(this);

		// 判断从哪个页面进入
		if ("myWisdomByDrivingBoxLayout".equals(goPage) || "MaintainRecordActivity".equals(goPage)) {
			super.setActionBarTitle(getString(R.string.my_car_select_title_txt));
			super.clearActionBar();
		} else if ("myVehicheRecordLayout".equals(goPage)) {
			// 菜单标题
			super.setActionBarTitle(getString(R.string.my_car_record_title_txt));
			// 根据配置显示"管理"按钮
			if (getResources().getBoolean(R.bool.oem_my_car_record_manager_visibility)) {
				manageText = super
						.getActionText(getString(R.string.my_car_rmanage_title_txt));
				manageText.setOnClickListener(this);
			} else {
				super.clearActionBar();
			}
		}
	}

	private void setupAdapter() {
		// A new adapter is built on every call so it holds the current carRecords reference and
		// manageState.
		adapter = new MyCarRecordAdapter(getApplicationContext(),
				carRecords, manageState);
		listView.setAdapter(adapter);
		// 从维保履历进入时显示提示文字
		if("MaintainRecordActivity".equals(goPage)) {
			noRecordText.setVisibility(View.VISIBLE);
			// Only for the maintenance-history entry: one message when the list is null or empty,
			// another when it has records.
			if(carRecords==null||carRecords.isEmpty()) {
				noRecordText.setText(getString(R.string.my_car_norecord_txt3));
			} else {
				noRecordText.setText(getString(R.string.my_car_norecord_txt2));
			}
		} 
	}

	// 触发"管理" onClick
	@Override
	public void onClick(View v) {
		if (manageText == v) {
			// The toggle is keyed on the label text, not on manageState: the manage label switches
			// to the finish label and state 1, any other text goes back to state 0.
			if (getResources().getString(R.string.my_car_rmanage_title_txt)
					.equals(manageText.getText().toString().trim())) {
				manageText.setText(getResources().getString(
						R.string.my_car_finish_txt));
				manageState = 1;
				adapter.setManageState(manageState);
				adapter.notifyDataSetChanged();
			} else {
				manageText.setText(getResources().getString(
						R.string.my_car_rmanage_title_txt));
				manageState = 0;
				adapter.setManageState(manageState);
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onSuccess(Response response) {
		switch (response.impl) {
		case MyCarRecordListBeen:
			carRecords = (List<MyCarRecordListData>) response.data.getData();
			setupAdapter();
			ProgressDialogUtil.dismiss();
			break;
		case NullDelCar:// 删除车辆档案信息
			ProgressDialogUtil.dismiss();
			// After a delete succeeds the whole list is requested again rather than edited
			// locally.
			loadCarRecords();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailed(Response response) {
		ProgressDialogUtil.dismiss();
		// On the driving-box page with no list yet, a failure only shows a toast and the adapter
		// is not rebuilt.
		if ("myWisdomByDrivingBoxLayout".equals(goPage) && carRecords == null) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_txt57),
					Toast.LENGTH_LONG)
					.show();
		} else {
			// A list holding exactly one record is cleared and requested again, so the adapter
			// built next sees an empty list.
			if ((carRecords != null && carRecords.size() == 1)) {
				carRecords.clear();
				loadCarRecords();
			}
			setupAdapter();
			if (response != null && response.data != null && !("myWisdomByDrivingBoxLayout".equals(goPage))) {
				// State 7 with no data means there are no records; the screen moves straight to
				// manage mode, where, when the manage flag is on, every tapped position is past
				// the end and starts the add screen. manageText is null-checked because it only
				// exists on the record page with the flag on.
				if (response.data.getState() == 7 && response.data.getData() == null) {// 没有车辆档案
					if (manageText != null) {
						manageText.setText(getResources().getString(R.string.my_car_finish_txt));
					}
					manageState = 1;
					adapter.setManageState(manageState);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), response.message,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With the manage flag off, taps open details or maintenance history; the driving-box page
		// does nothing. The vehicle id is read from the Impl data by position, not from
		// carRecords.
		if (!getResources().getBoolean(R.bool.oem_my_car_record_manager_visibility)) {
			String vehicleId = ((MyCarRecordListData) Impl.MyCarRecordListBeen.getData(position)).getVehicleId();
			if("myVehicheRecordLayout".equals(goPage)) {
				startActivity(new Intent(getApplicationContext(),MyCarRecordDetailsActivity.class).
						putExtra("vehicleId", vehicleId));
			} else if("MaintainRecordActivity".equals(goPage)) {
				startActivity(new Intent(getApplicationContext(),MaintainRecordActivity.class).
						putExtra("vehicleId", vehicleId));
			}
		} else {
			if (manageState == 0) {// 默认状态下进入对应页面
				String vehicleId = ((MyCarRecordListData) Impl.MyCarRecordListBeen.getData(position)).getVehicleId();
				if ("myWisdomByDrivingBoxLayout".equals(goPage)) {// 智慧行车
					// An unbound car (isBind 0) goes to the binding screen under key "VehicleId";
					// a bound one opens the driving box with "CarId" and its plate.
					if(carRecords.get(position).getIsBind()==0) {
						startActivity(new Intent(getApplicationContext(),
								WisdomStartBindActivity.class).putExtra("VehicleId", carRecords.get(position).getVehicleId()));
					} else {
						startActivity(new Intent(getApplicationContext(),
								WisdomByDrivingBoxActivity.class).putExtra("CarId", vehicleId).putExtra("plateNumber", carRecords.get(position).getLicenseplate()));
					}
				} else if("myVehicheRecordLayout".equals(goPage)) {// 我的车辆档案详情
					// Details open only while the label still reads the manage text.
					if (getResources()
							.getString(R.string.my_car_rmanage_title_txt)
							.equals(manageText.getText().toString().trim())) {
						startActivity(new Intent(getApplicationContext(),MyCarRecordDetailsActivity.class).
								putExtra("vehicleId", vehicleId));
					}
				} else if ("MaintainRecordActivity".equals(goPage)) ///点击车辆进入维保履历界面
					{
					startActivity(new Intent(getApplicationContext(),
							MaintainRecordActivity.class).putExtra("vehicleId",vehicleId));
					
				}
			} else {
				// Positions past the records mean add: with 3 records, positions 0 to 2 ask to
				// delete, 3 or more start AddCarVINVerifyActivity with request code 12.
				if (position < (carRecords == null ? 0 : carRecords.size())) {// 删除车辆档案信息
					showCallDialog(((MyCarRecordListData) Impl.MyCarRecordListBeen.getData(
							position)).getVehicleId());
				} else {
					// 添加车辆档案信息
					startActivityForResult(new Intent(this,
							AddCarVINVerifyActivity.class).putExtra("goActivity","addVehicles"), 12);
				}
			}
		}
	}

	private void showCallDialog(String vehicleId) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_call_view, null);
		// This id comes from the core library's R, the others from the app's R.
		TextView textView = (TextView) layout.findViewById(talvifen.core.R.id.textView1);
		TextView title = (TextView) layout.findViewById(R.id.tv_title);
		textView.setText(getResources().getString(R.string.dialog_txt13));
		Button callbutton = (Button) layout.findViewById(R.id.btn_confirm);
		callbutton.setText(getString(R.string.dialog_confirm));
		title.setText(getResources().getString(R.string.dialog_txt14));
		// The vehicle id goes to DeleteCarClickListener; a NullDelCar success is handled in
		// onSuccess by reloading the list.
		callbutton.setOnClickListener(new DeleteCarClickListener(this, vehicleId));
		Button cancelbutton = (Button) layout.findViewById(R.id.btn_cancel);
		cancelbutton.setOnClickListener(new CancelProgressClickListener(this));
		DialogUtil.showViewDialog(this, layout);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads on every resume so returning from the add, details or other screens refreshes
		// the list; on first launch this follows the load already made in onCreate.
		loadCarRecords();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so Umeng analytics can track the page session.
		MobclickAgent.onPause(this);
	}
}
