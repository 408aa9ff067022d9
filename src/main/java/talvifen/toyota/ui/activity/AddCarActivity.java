/*
 * Shows a form for adding a vehicle, or for editing one when a record is passed in. onCreate reads
 * the intent extras, binds the views and fills the form. On submit, the chosen type must be
 * non-empty and the frame number must be empty or 17 characters. Submit then sends one of two
 * requests: NullSaveCarRecordInformation when a record exists, otherwise NullAddCar. Results come
 * back through onSuccess and onFailed. typeId is shared by the prefill, the brand callback and
 * submit.
 */
package talvifen.toyota.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyCarRecordDetailsData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.view.InputTransformation;
import talvifen.toyota.ui.view.RegionPopupWindow;
import talvifen.toyota.util.BrandPicker;
import talvifen.toyota.util.DialogUtil;
import talvifen.toyota.util.HashUtil;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加车辆
 */
public class AddCarActivity extends BaseActionBarActivity implements View.OnClickListener, BrandPicker.BrandListener
{
	/** 选择地区布局 */
	private LinearLayout regionalLayout;

	/** 车牌号输入框 */
	private EditText plateNumberEdit;

	/** 汽车类型 */
	private TextView carTypeText;

	/** 选择地区 */
	private TextView regionalText;

	/** 车架号码 */
	private EditText frameNumberEdit;

	/** 提示框 */
	private ImageView framePrompt;

	/** 引擎号码 */
	private EditText engineNumberEdit;

	/** 提示框 */
	private ImageView enginePrompt;

	/** 提交布局 */
	private LinearLayout submitLinear;

	/** 区域 */
	private TextView regionalTxt;

	/** 车辆类型id **/
	private String typeId;

	/** 标识Activity来源 **/
	private String goActivity;

	/** 车牌号 */
	private String carNo;

	/** 点击记录车辆信息 **/
	private MyCarRecordDetailsData carRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		super.setActionBarTitle(getString(R.string.add_car_txt));

		// Binds the views first, because populateForm writes into them and onClick compares
		// against them.
		getHandler();

		goActivity = getIntent().getStringExtra("goActivity");

		carNo = getIntent().getStringExtra("carNo");

		// A null record means add mode; a non-null one prefills the form and makes submit save
		// that record instead of adding a new car.
		carRecord = (MyCarRecordDetailsData) getIntent().getSerializableExtra("MyCarRecordDetailsBeen");

		populateForm();
	}
	@Override
	public int getContentLayoutId()
	{
		return com.baidu.navisdk.R.layout.nsdk_layout_rg_bubble_view;
	}
	/**
	 * 设置该界面是否有Home按钮
	 */
	@Override
	public boolean hasBackButton()
	{
		return true;
	}
	/**
	 * onClick dispatches by reference equality against these fields, so only the eight views
	 * registered below ever reach it.
	 */
	private void getHandler()
	{
		regionalLayout = (LinearLayout) findViewById(R.id.regional_linear);
		plateNumberEdit = (EditText) findViewById(R.id.license_plate_number_edit);
		carTypeText = (TextView) findViewById(R.id.car_type_edit);
		regionalText = (TextView) findViewById(R.id.regional_text);
		frameNumberEdit = (EditText) findViewById(R.id.frame_number_edit);
		framePrompt = (ImageView) findViewById(R.id.prompt_image1);
		engineNumberEdit = (EditText) findViewById(R.id.engine_number_edit);
		enginePrompt = (ImageView) findViewById(R.id.prompt_image2);
		submitLinear = (LinearLayout) findViewById(R.id.find_password_submit_linear);
		regionalTxt = (TextView) findViewById(R.id.regional_txt);

		regionalLayout.setOnClickListener(this);
		plateNumberEdit.setOnClickListener(this);
		carTypeText.setOnClickListener(this);
		frameNumberEdit.setOnClickListener(this);
		framePrompt.setOnClickListener(this);
		engineNumberEdit.setOnClickListener(this);
		enginePrompt.setOnClickListener(this);
		submitLinear.setOnClickListener(this);

		frameNumberEdit.setTransformationMethod(new InputTransformation());
		engineNumberEdit.setTransformationMethod(new InputTransformation());
		plateNumberEdit.setTransformationMethod(new InputTransformation());

	}
	/***
	 * 显示数据的方法
	 * **/
	private void populateForm()
	{
		hideActionBar();
		// The plate text comes from the carNo extra passed through HashUtil.encode. It is only
		// displayed; submit encodes carNo again itself rather than reading this view.
		regionalTxt.setText(HashUtil.encode(carNo));
		if (carRecord != null)
		{
			// Taking typeId from the record lets an edit be submitted without picking a brand
			// again.
			typeId = carRecord.getTypeId();
			carTypeText.setText(carRecord.getName());

			frameNumberEdit.setText(carRecord.getFrame());

			engineNumberEdit.setText(carRecord.getEngine());
		}
	}
	@Override
	public void onClick(View v)
	{
		if (v == regionalLayout)
		{
			// The popup receives regionalText, the view it is given to work with.
			RegionPopupWindow regionPopupWindow = new RegionPopupWindow(AddCarActivity.this, AddCarActivity.this,
			        regionalText);
			regionPopupWindow.showAtLocation(regionalLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		else if (v == plateNumberEdit)
		{
		}
		else if (v == carTypeText)
		{
			// The picked brand arrives asynchronously in onBrandSelected, because this activity is
			// the listener.
			new BrandPicker(this).loadBrands();
		}
		else if (v == frameNumberEdit)
		{
		}
		else if (v == framePrompt)
		{
			DialogUtil.showPromptDialog(AddCarActivity.this, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_back);
		}
		else if (v == engineNumberEdit)
		{
		}
		else if (v == enginePrompt)
		{
			DialogUtil.showPromptDialog(AddCarActivity.this, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_back);
		}
		else if (v == submitLinear)
		{
			// The type text is filled only by the prefill or onBrandSelected, so an empty text
			// means no type was chosen. The frame number is optional: empty passes, but a trimmed
			// length of 16 shows toast_txt25 and sends nothing. The engine number is not checked.
			if (carTypeText.getText().toString().trim().length() == 0)
			{
				Toast.makeText(AddCarActivity.this.getApplicationContext(),
				        AddCarActivity.this.getResources().getString(R.string.toast_txt23), Toast.LENGTH_SHORT).show();
			}
			else if (!TextUtils.isEmpty(frameNumberEdit.getText().toString().trim())
			        && frameNumberEdit.getText().toString().trim().length() != 17)
			{
				Toast.makeText(AddCarActivity.this.getApplicationContext(),
				        AddCarActivity.this.getResources().getString(R.string.toast_txt25), Toast.LENGTH_SHORT).show();
			}
			else
			{
				// This dialog is dismissed in onFailed and in both success branches.
				ProgressDialogUtil.showByResId(this, R.string.dialog_loading);
				// Both requests use the terminal id of the first entry in
				// CoreConfig.listUserLoginData, so that list must not be empty. Edit mode keeps
				// the record's id, buying date and creation time, and sends an empty typeId as "".
				if (carRecord != null)
				{
					Impl.NullSaveCarRecordInformation.requestHttp(this, CoreConfig.listUserLoginData.get(0)
					        .getTerminalid(), carRecord.getId(), HashUtil.encode(carNo), (StringUtils.isEmpty(typeId)? "" :typeId),
					        carRecord.getBuyingDate(), HashUtil.encode(frameNumberEdit.getText().toString().trim()),
					        HashUtil.encode(engineNumberEdit.getText().toString().trim()), carRecord.getCreateTime());
				}
				else
				{
					// Add mode passes typeId unchanged, as last set by onBrandSelected.
					Impl.NullAddCar.requestHttp(this, CoreConfig.listUserLoginData.get(0).getTerminalid(),typeId,HashUtil.encode(carNo),
					        HashUtil.encode(frameNumberEdit.getText().toString().trim()),
					        HashUtil.encode(engineNumberEdit.getText().toString().trim()));
				}
			}
		}
	}

	/**
	 * 选择完品牌返回品牌数据
	 */
	@Override
	public void onBrandSelected(String brand, String typeId)
	{
		// Setting the brand text is what lets the submit type check pass; typeId is kept for the
		// request.
		this.typeId = typeId;
		carTypeText.setText(brand);
	}
	@Override
	public void onSuccess(Response response)
	{
		
		// response.impl tells which of the two requests finished; any other value is ignored, and
		// the dialog stays open.
		switch (response.impl)
		{
		case NullAddCar:
			ProgressDialogUtil.dismiss();
			// Comparing from the literal side copes with a null extra, so a missing goActivity
			// falls through to toast_txt27.
			if("addVehicles".equals(goActivity)){
				Toast.makeText(AddCarActivity.this.getApplicationContext(),
				        AddCarActivity.this.getResources().getString(R.string.toast_txt59), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(AddCarActivity.this.getApplicationContext(),
				        AddCarActivity.this.getResources().getString(R.string.toast_txt27), Toast.LENGTH_SHORT).show();
				
			}
			finish();
			break;
		case NullSaveCarRecordInformation:
			ProgressDialogUtil.dismiss();
			Toast.makeText(AddCarActivity.this.getApplicationContext(),
			        AddCarActivity.this.getResources().getString(R.string.toast_txt59), Toast.LENGTH_SHORT).show();
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onFailed(Response response)
	{
		// The message is shown only when both the response and its message are non-null, but the
		// dialog is dismissed either way.
		if (response != null && response.message != null)
		{
			ToastUtil.showLongToast(this, response.message);
		}
		ProgressDialogUtil.dismiss();
	}
	@Override
	protected void onResume()
	{
	    super.onResume();
	    // Pairs with MobclickAgent.onPause so the analytics session covers only the time the
	    // screen is visible.
	    MobclickAgent.onResume(this);  
	}
	@Override
	protected void onPause()
	{
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

}
