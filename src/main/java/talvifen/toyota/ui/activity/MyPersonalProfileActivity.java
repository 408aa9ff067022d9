/*
 * Personal profile screen. onCreate binds the views and calls
 * Impl.MyPersonalProfileBeen.requestData(this). onSuccess branches on response.impl: a profile
 * response fills the views, and any other response is treated as a saved birthday, which is copied
 * from the birthday field into profile. Row taps open the head image, nickname, address and 4S
 * shop screens or a date picker, but only after a profile is held. onDestroy clears the shared
 * CoreConfig.listMyPersonalProfile.
 */
package talvifen.toyota.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyPersonalProfileData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.view.DatePickerDialog2;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 个人资料界面
 * 
 */
public class MyPersonalProfileActivity extends BaseActionBarActivity implements View.OnClickListener,ResponseCallback
{
	//姓名
	private TextView nameView;
	//昵称
	private TextView nicknameView;
	//头像
	private RelativeLayout headPortraitLayout;
	//账号
	private TextView accountView;
	//卡号
	private TextView cardNoView;
	//经销商
	private TextView corporationView;
	//会员等级
	private TextView gradeView;
	//手机号码
	private TextView mobileView;
	//出生日期
	private TextView birthdayView;
	/**
	 * Shows the DS address; its row is hidden when that address is empty.
	 */
	private TextView dsAddressView;
	//收货地址
	private RelativeLayout deliveryAddressLayout;
	//4S店
	private RelativeLayout shopLayout;
	//昵称
	private RelativeLayout nicknameLayout;
	//出生日期
	private RelativeLayout birthdayLayout;
	/**
	 * Not given a click listener, so it only shows or hides the DS address.
	 */
	private RelativeLayout dsAddressLayout;
	//个人资料数据类
	private MyPersonalProfileData profile;
	/**
	 * Package-visible, so it can be set from outside this class; onSuccess's default branch copies
	 * it into profile.
	 */
	String birthday;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(R.string.my_personal_profile_title_txt));
		initViews();
		// The returned value is drawn in onResume, which runs after onCreate; onSuccess later
		// replaces it.
		profile = (MyPersonalProfileData) Impl.MyPersonalProfileBeen.requestData(this);
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.my_personal_profile_layout;
	}

	@Override
	public boolean hasBackButton()
	{
		return true;
	}
	// 初始化界面控件
	private void initViews()
	{
		//姓名
		nameView = (TextView) findViewById(R.id.my_personal_profile_name_txt);
		//昵称
		nicknameView = (TextView) findViewById(R.id.my_personal_profile_nickname_txt);
		//头像
		headPortraitLayout = (RelativeLayout) findViewById(R.id.my_personal_profile_head_portrait_rv);
		headPortraitLayout.setOnClickListener(this);
		//账号
		accountView = (TextView) findViewById(R.id.my_personal_profile_account_txt);
		//经销商
		corporationView = (TextView) findViewById(R.id.my_personal_profile_4s_shop);
		//卡号
		cardNoView = (TextView) findViewById(R.id.my_personal_profile_cardno_txt);
		//会员等级
		gradeView = (TextView) findViewById(R.id.my_personal_profile_member_level_txt);
		//手机号码
		mobileView = (TextView) findViewById(R.id.my_personal_profile_phone_number_txt);
		//出生日期
		birthdayView = (TextView) findViewById(R.id.my_personal_profile_birthday_txt);
		//收货地址
		deliveryAddressLayout = (RelativeLayout) findViewById(R.id.my_personal_profile_delivery_address_rv);
		dsAddressView = (TextView) findViewById(R.id.my_personal_profile_ds_address_txt);
		shopLayout = (RelativeLayout)findViewById(R.id.my_4s_shop_rv);
		shopLayout.setOnClickListener(this);
		dsAddressLayout = (RelativeLayout) findViewById(R.id.my_personal_profile_delivery_ds_address_rv);
		deliveryAddressLayout.setOnClickListener(this);
		nicknameLayout = (RelativeLayout) findViewById(R.id.my_personal_profile_nickname_rv);
		nicknameLayout.setOnClickListener(this);
		birthdayLayout = (RelativeLayout) findViewById(R.id.my_personal_profile_birthday_rv);
		birthdayLayout.setOnClickListener(this);
	}
	
	// 刷新界面
	private void refreshViews()
	{
		// All setters need a loaded profile, so a null profile leaves the views as they are.
		if(profile!=null)
		{
			nameView.setText(profile.getName());
			corporationView.setText(profile.getCorporationName());
			nicknameView.setText(profile.getAlias());
			accountView.setText(profile.getUserName());
			cardNoView.setText(profile.getCardNo());
			gradeView.setText(profile.getGrade());
			mobileView.setText(profile.getMobile());
			birthdayView.setText(profile.getBirthday());
			
			// Hides the whole DS address row, not only its text, when the value is empty.
			if(StringUtils.isEmpty(profile.getDSAddress())){
				dsAddressLayout.setVisibility(View.GONE);
				
			}else{
				dsAddressLayout.setVisibility(View.VISIBLE);
				dsAddressView.setText(profile.getDSAddress());
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Taps on any row are ignored until a profile is held, so child screens such as
		// MyAddressActivity never receive a null profile.
		if(profile!=null)
		{
			if (headPortraitLayout == v)
			{
				startActivity(new Intent(this, SetHeadImgActivity.class));
			}
			else if (nicknameLayout==v)
			{
				// Sends the nickname as currently shown, with surrounding spaces removed.
				startActivity(new Intent(this, SetNickActivity.class).putExtra("nickName", nicknameView.getText().toString().trim()));
			}
			else if (birthdayLayout == v)
			{
				// Leads to onCreateDialog with id 1, which builds the birthday date picker.
				showDialog(1);
			}
			else if (deliveryAddressLayout == v)
			{
				startActivity(new Intent(this, MyAddressActivity.class).putExtra("MyPersonalProfileData",profile));
			}
			else if (shopLayout == v)
			{
				startActivity(new Intent(this, Set4SShopActivity.class));
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Returns null for any id other than 1.
		DatePickerDialog2 dialog = null;
		switch (id) 
		{
		case 1:
		    // 初期值设定为现在日期
		    final Calendar cal = Calendar.getInstance(); 
		    // 设置日期选择画面
			BirthdayDateSetListener dateSetListener = new BirthdayDateSetListener(this);
			// Passes today's year, zero-based month (March gives 2) and day of month.
			dialog = new DatePickerDialog2(this, dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DATE));
			break;
		}
		return dialog;
	}

	@Override
	public void onSuccess(Response response) {
		// Branches on which request produced the response; only MyPersonalProfileBeen is handled
		// by name.
		switch(response.impl){
		case MyPersonalProfileBeen:
			// Uses only the first item and assumes it is a MyPersonalProfileData.
			profile =(MyPersonalProfileData) response.data.getData().get(0);
			refreshViews();
			hideActionBar();
			break;
			default:
				// Every other response is taken as a successful birthday save: the pending
				// birthday goes into profile, is shown, and a success toast appears.
				profile.setBirthday(birthday);
				birthdayView.setText(profile.getBirthday());
				ToastUtil.showLongToast(this, R.string.my_personal_profile_save_success);
		}
	}

	@Override
	public void onFailed(Response response) {
		// Failure keeps the current profile and views.
		ToastUtil.showLongToast(this, response.message);
		hideActionBar();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// Redraws from profile each time the screen returns, so data loaded earlier is shown
		// again.
		refreshViews();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Clears the shared static profile list when this screen is destroyed.
		if(CoreConfig.listMyPersonalProfile != null)
		{
			CoreConfig.listMyPersonalProfile = null;
		}
	}
	
}
