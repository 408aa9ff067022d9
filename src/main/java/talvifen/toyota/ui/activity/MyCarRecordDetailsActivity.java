/*
 * Shows one vehicle record, chosen by the "vehicleId" extra of the launching Intent. onCreate
 * binds the views, then calls Impl.MyCarRecordDetailsBeen.requestData with the first logged-in
 * user's terminal id and that vehicle id, and fills the views from the returned value. onSuccess
 * replaces details with the first item of the response and redraws. onResume requests the record
 * again. The edit action opens MyCarEditActivity with the current details, and tapping the code
 * row opens a confirm/cancel dialog.
 */
package talvifen.toyota.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyCarRecordDetailsData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

public class MyCarRecordDetailsActivity extends BaseActionBarActivity  implements View.OnClickListener
{
	private View editView;
	// 车名
	private TextView nameView;
	// 车牌号
	private TextView licensePlateView;
	// 购车日期
	private TextView buyingDateView;
	// 保修期截止日期
	private TextView warrantyDateView;
	// 延保日期
	private TextView extendedDateView;
	// 车架
	private TextView frameView;
	// 发动机
	private TextView engineView;
	// 建档日期
	private TextView createTimeView;
	private TextView auditingExpireView;
	// 唯一代码
	private TextView codeView;
	private LinearLayout codeLayout;
	private MyCarRecordDetailsData details;
	String vehicleId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Called before super.onCreate because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 设置ActionBar标题
		super.setActionBarTitle(getString(R.string.my_car_record_title_txt));
		// Must run before refreshViews, which calls setText on these fields without checking them
		// for null.
		getHandler();
		// Null when the extra is missing; the value is passed on as it is to both requests and to
		// the edit screen.
		vehicleId =  getIntent().getStringExtra("vehicleId");
		// Needs at least one entry in CoreConfig.listUserLoginData, or get(0) throws. The empty
		// last argument is passed through unchanged.
		details=(MyCarRecordDetailsData) Impl.MyCarRecordDetailsBeen
		.requestData(this,CoreConfig.listUserLoginData.get(0).getTerminalid(),vehicleId,"");
		// Leaves the views blank when requestData returned null; they are filled later by
		// onSuccess.
		refreshViews();
	}
	
	@Override
	public int getContentLayoutId() 
	{
		return R.layout.my_car_record_details_layout;
	}

	@Override
	public boolean hasBackButton() 
	{
		return true;
	}
	
	// 初始化界面控件
	private void getHandler()
	{
		// The returned action view is kept so onClick can recognise it by reference.
		editView = super.getActionText(getString(R.string.edit_car_edit));
		editView.setOnClickListener(this);
		// 车名
		nameView = (TextView) findViewById(R.id.my_car_name_txt);
		//车牌号
		licensePlateView =(TextView) findViewById(R.id.my_car_licenseplate_txt);
		// 购车日期
		buyingDateView = (TextView) findViewById(R.id.my_car_buying_date_txt);
		// 保修期截止日期
		warrantyDateView = (TextView) findViewById(R.id.my_car_arranty_date_txt);
		// 延保日期
		extendedDateView = (TextView) findViewById(R.id.my_car_extended_date_txt);
		// 车架
		frameView = (TextView) findViewById(R.id.my_car_frame_txt);
		// 发动机
		engineView = (TextView) findViewById(R.id.my_car_engine_txt);
		// 建档日期
		createTimeView = (TextView) findViewById(R.id.my_car_create_time_txt);
		auditingExpireView = (TextView) findViewById(R.id.my_car_auditing_expire_txt);
		// 唯一代码
		codeView = (TextView) findViewById(R.id.my_car_code_txt);
		codeLayout = (LinearLayout) findViewById(R.id.my_code_car_lv);
		codeLayout.setOnClickListener(this);
	}

	private void refreshViews()
	{
		// Every setter below needs a loaded record, so nothing is drawn until details is set.
		if(details!=null)
		{
			nameView.setText(details.getName());
			licensePlateView.setText(details.getLicenseplate());
			buyingDateView.setText(details.getBuyingDate());
			warrantyDateView.setText(details.getArrantyDate());
			extendedDateView.setText(details.getExtendedDate());
			frameView.setText(details.getFrame());
			engineView.setText(details.getEngine());
			createTimeView.setText(details.getCreateTime());
			auditingExpireView.setText(details.getAuditingExpire());
			
			// 唯一代码
			if(StringUtils.isEmpty(details.getCode())){
				codeLayout.setVisibility(View.GONE);
				
			}else{
				codeLayout.setVisibility(View.VISIBLE);
				codeView.setText(details.getCode());
			}
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		// Views are matched by reference, so only the exact views registered in getHandler trigger
		// an action.
		if (codeLayout == v) 
		{
			showDialog(1);
		}
		else if (editView == v) 
		{
			// details may still be null here, in which case the edit screen gets a null "data"
			// extra.
			startActivity(new Intent(this, MyCarEditActivity.class)
			.putExtra("data", details).putExtra("vehicleId", vehicleId));
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// On first start this runs right after the request in onCreate, so the record is requested
		// twice. The returned value replaces details but is not drawn here; drawing happens in
		// onCreate and onSuccess.
		details=(MyCarRecordDetailsData) Impl.MyCarRecordDetailsBeen
		.requestData(this,CoreConfig.listUserLoginData.get(0).getTerminalid(),vehicleId,"");
	}

	

	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onSuccess(Response<BestBeen> response) 
	{
		// Takes only the first item and assumes the list is non-empty and holds a
		// MyCarRecordDetailsData.
		details = (MyCarRecordDetailsData) response.data.getData().get(0);
		refreshViews();
		hideActionBar();
	}

	@Override
	public void onFailed(Response<BestBeen> response) 
	{
		// Failure leaves the previous details and views untouched.
		ToastUtil.showLongToast(this, response.message);
		hideActionBar();
	
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Stays null for any id other than 1.
		Dialog dialog = null;
		switch (id) 
		{
		case 1:
			// Confirm goes to VerifyPasswordClickListener and cancel to
			// MyCarRecordDetailsDismissListener; both receive this activity.
			dialog = new AlertDialog.Builder(this)  
			.setMessage(getResources().getString(R.string.dialog_txt12))
			.setPositiveButton(getResources().getString(R.string.dialog_confirmation), new VerifyPasswordClickListener(this))
			.setNegativeButton(getResources().getString(R.string.dialog_cancel), new MyCarRecordDetailsDismissListener(this))
			.show();
			break;
		}
		
		return dialog;
	}
	
}
