/*
 * Edits a vehicle record, prefilling name, plate, frame, engine, purchase date and record date
 * from the "data" extra. The user picks a brand and dates, and on save the inputs are checked and
 * sent with the vehicleId extra through Impl.NullSaveCarRecordInformation. A progress dialog
 * opened at save is closed in both onSuccess and onFailed. Success also shows a toast and closes
 * the screen, while failure keeps the form so the user can try again. The brand picker's code is
 * held in buyingDate until save.
 */
package talvifen.toyota.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyCarRecordDetailsData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.view.InputTransformation;
import talvifen.toyota.util.BrandPicker;
import talvifen.toyota.util.DialogUtil;
import talvifen.toyota.util.HashUtil;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;

import java.util.Calendar;

/**
 * 我的车辆编辑
 */

public class MyCarEditActivity extends BaseActionBarActivity implements View.OnClickListener,BrandPicker.BrandListener{

	private View saveButton;
	private TextView nameView;
	private TextView licensePlateView;
	TextView buyingDateView;
	private EditText frameEdit;
	private ImageView frameImage;
	private EditText engineEdit;
	private ImageView engineImage;
	TextView createTimeView;
	private String vehicleId;
	/**
	 * Holds the brand code set in onBrandSelected. The save request sends it ahead of the
	 * purchase-date text.
	 */
	private String buyingDate;
	private RelativeLayout nameLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.edit_car_edit));
		hideActionBar();
		this.getHandler();
		this.initData();
	}

	/**
	 * 1.初始化控件
	 */
	private void getHandler() {
	 	// The save control comes from super.getActionText with the save label, not from
	 	// findViewById.
	 	saveButton = super
				.getActionText(getString(R.string.edit_car_save));
		nameView = (TextView) findViewById(R.id.my_car_name_txt);
		licensePlateView = (TextView) findViewById(R.id.my_car_licenseplate_txt);
		buyingDateView = (TextView) findViewById(R.id.my_car_buying_date_txt);
		frameEdit = (EditText) findViewById(R.id.my_car_frame_txt);
		frameImage = (ImageView) findViewById(R.id.my_car_frame_img);
		engineEdit = (EditText) findViewById(R.id.my_car_engine_txt);
		engineImage = (ImageView) findViewById(R.id.my_car_engine_img);
		createTimeView = (TextView) findViewById(R.id.my_car_create_time_txt);
		
		nameLayout = (RelativeLayout) findViewById(R.id.my_car_name_rl);
		
		saveButton.setOnClickListener(this);
		nameView.setOnClickListener(this);
		buyingDateView.setOnClickListener(this);
		frameImage.setOnClickListener(this);
		engineImage.setOnClickListener(this);
		createTimeView.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		
		frameEdit.setTransformationMethod(new InputTransformation());
		engineEdit.setTransformationMethod(new InputTransformation());
		
		licensePlateView.setTransformationMethod(new InputTransformation());
		
	}
	private void initData() {
		MyCarRecordDetailsData data = (MyCarRecordDetailsData) this.getIntent().getSerializableExtra("data");
		// This is null when the extra is absent and is passed to the save request as it is.
		vehicleId = this.getIntent().getStringExtra("vehicleId");
		
		// Without a "data" extra every field stays blank. With one, an empty purchase or record
		// date falls back to today's date.
		if(data!=null){
			nameView.setText(data.getName());
			licensePlateView.setText(data.getLicenseplate());
			frameEdit.setText(data.getFrame());
			engineEdit.setText(data.getEngine());
			buyingDateView.setText(StringUtils.isEmpty(data.getBuyingDate())?getCurrentDate():data.getBuyingDate());
			createTimeView.setText(StringUtils.isEmpty(data.getCreateTime())?getCurrentDate():data.getCreateTime());
		}
		
	}
	
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_my_car_edit;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}
	/**录入车辆信息成功*/
	@Override
	public void onSuccess(Response<BestBeen> response) {
		ProgressDialogUtil.dismiss();
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_personal_profile_save_success), Toast.LENGTH_SHORT).show();
		this.finish();
	}
	/**录入车辆信息失败*/
	@Override
	public void onFailed(Response<BestBeen> response) {
		ProgressDialogUtil.dismiss();
		ToastUtil.showLongToast(this,response.message);
	}

	@Override
	public void onClick(View v) {
		// Tapping either the name text or its row opens the brand picker, whose choice arrives in
		// onBrandSelected.
		if (v == nameView || v ==nameLayout) {//车辆名称
			new BrandPicker(this).loadBrands();
					
		} else if (buyingDateView == v) {//车辆购买时间
			// The chosen purchase date is delivered to DateSelectListener, and the record date
			// below goes to CreateTimeSelectListener.
			DialogUtil.showDatePicker(this,new DateSelectListener(this));
		} 
		else if (frameImage == v) {//显示车架号图片
			DialogUtil.showPromptDialog(this, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_back);
		} else if (engineImage == v) {//显示发动机号图片
			DialogUtil.showPromptDialog(this, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_back);
		}
		else if (createTimeView == v) {//建档时间
			DialogUtil.showDatePicker(this,new CreateTimeSelectListener(this));
		} else if (saveButton == v) {//保存，请求录入车辆
			  
			// Checks run in order and stop at the first failure: a blank name, then a trimmed
			// frame number whose length is not exactly 17, then a blank engine number. For
			// example, "  ABC123 " trims to length 6 and is rejected.
			if(nameView.getText().toString().trim().length()==0){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_car_select_car_type), Toast.LENGTH_SHORT).show();
			}else if(frameEdit.getText().toString().trim().length()!=17){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_car_input_frame_number), Toast.LENGTH_SHORT).show();
			}else if(engineEdit.getText().toString().trim().length()==0){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_car_input_engine_number), Toast.LENGTH_SHORT).show();
			}else{
				// The dialog stays up until onSuccess or onFailed dismisses it.
				ProgressDialogUtil.showByResId(this, R.string.dialog_loading);
				// Frame and engine numbers are sent upper-cased. The first login record
				// supplies the terminal ID, so that list must not be empty. With no brand picked,
				// an empty code is sent.
				Impl.NullSaveCarRecordInformation.requestHttp(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), 
						vehicleId, licensePlateView.getText().toString().trim(), StringUtils.isEmpty(buyingDate)?"":buyingDate,buyingDateView.getText().toString().trim(), 
						HashUtil.encode(frameEdit.getText().toString().trim()), HashUtil.encode(engineEdit.getText().toString().trim()), createTimeView.getText().toString().trim());
			}
			 
		}

	}

	@Override
	//车辆名称回调
	public void onBrandSelected(String brandName, String brandCode) {
		// Picking a brand overwrites any earlier code, and the name view shows only the brand
		// name.
		this.buyingDate = brandCode;
		nameView.setText(brandName);
	}
	 
 
	/**
	 * Builds year-month-day with unpadded parts. Calendar.MONTH counts from 0, hence the +1, so
	 * January gives month 1, and the fifth day gives "5", not "05".
	 */
	private String getCurrentDate() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH)+1;
		int day = c.get(Calendar.DATE);
		return year+"-"+month+"-"+day;
	}
	
}
