/*
 * Lists the maintenance and repair records for the vehicle id passed in the "vehicleId" intent
 * extra, and opens RepairArchivesActivity for the record the user taps. Records can come straight
 * back from requestList or arrive later in onSuccess; both paths go through bindAdapter.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MaintainRecordData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.IntentHelper;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MaintainRecordActivity extends BaseActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private List<MaintainRecordData> records;
	private ListAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.title_activity_maintain_record));
		initViews();
		Intent intent = getIntent();
		String vehicleId = intent.getStringExtra("vehicleId");
		// 请求保养/维修记录列表数据
		records = (List) Impl.MaintainRecordBeen.requestList(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), vehicleId);
		bindAdapter();

	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_maintain_record;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_maintain_record);
		listView.setOnItemClickListener(this);
	}

	private void bindAdapter() {
		// With no records the list gets no adapter and shows nothing.
		if (records != null) {
			adapter=new MaintainRecordAdapter(MaintainRecordActivity.this,this, 0,records);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSuccess(Response response) {
		// 保养/维修记录数据返回
		records = response.data.getData();
		bindAdapter();
		// The action bar is hidden after both success and failure.
		hideActionBar();
	}

	@Override
	public void onFailed(Response response) {
		ToastUtil.showLongToast(this, response.message);
		hideActionBar();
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The record comes from the list's own adapter and is passed to the next screen as a
		// Serializable extra.
		IntentHelper.startActivityWithSerializable(this, RepairArchivesActivity.class, ((MaintainRecordData) parent.getAdapter().getItem(position)));
	}


}
