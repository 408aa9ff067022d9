/*
 * Shows a profile editing form filled from a serialized user object passed in the launching
 * intent, and saves the edits through a network request that reports back to this activity.
 * Tapping the action-bar save text sends name, nickname, birthday and phone together with the
 * login uid and token and license values via Impl.NullUpdateMenberBase_Uc. A matching success
 * response closes the screen, and a failure shows the server message. Tapping the birthday row
 * opens a date picker through the managed dialog mechanism.
 */
package talvifen.toyota.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.entity.user.GetBaseUserInformation_Uc;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.Constants.DateFormats;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.view.DatePickerDialog2;
import talvifen.toyota.util.LicenseCheck;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

public class MyPersonalProfileUpdateUcActivity extends BaseActionBarActivity
		implements View.OnClickListener, ResponseCallback {
	// 姓名
	private EditText nameEdit;
	// 昵称
	private EditText nicknameEdit;
	// 手机号码
	private TextView phoneText;
	// 生日
	TextView birthdayText;
	private LinearLayout birthdayRow;
	/**
	 * Package-private like birthdayText, so other classes in this package can reach it.
	 */
	String birthdayDate;
	private TextView saveText;
	// 用户信息实体类
	private GetBaseUserInformation_Uc userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(
				R.string.my_personal_profile_title_txt));
		// Must run before bindViews, which attaches the click listener to saveText and would fail
		// on a null reference otherwise.
		saveText = super.getActionText(getResources().getString(R.string.edit_car_save));
		bindViews();
		loadUserInfo();
		hideActionBar();
	}
	
	@Override
	public int getContentLayoutId() {
		return R.layout.my_personal_profile_update_uc_layout;
	}
	
	@Override
	public boolean hasBackButton() {
		return true;
	}

	private void bindViews() {
		nameEdit = (EditText) findViewById(R.id.my_personal_profile_name_txt);
		nicknameEdit = (EditText) findViewById(R.id.my_personal_profile_nickname_txt);
		phoneText = (TextView) findViewById(R.id.my_personal_profile_phone_number_txt);
		birthdayText = (TextView) findViewById(R.id.my_personal_profile_birthday_up_txt);

		birthdayRow = (LinearLayout) findViewById(R.id.my_personal_profile_birthday_rv);
		birthdayRow.setOnClickListener(this);
		saveText.setOnClickListener(this);
	}

	private void loadUserInfo() {
		userInfo = (GetBaseUserInformation_Uc) getIntent().getSerializableExtra(
				"myGetUserInformationUc");
		// Today's date is the default and stays when no user object arrives; otherwise it is
		// overwritten by the stored birthday just below.
		birthdayText.setText(DateFormats.date.format(new Date()));

		if (userInfo != null) {
			phoneText.setText(userInfo.getMobile());
			birthdayText.setText(userInfo.getBirthday());
			nameEdit.setText(userInfo.getName());
			nicknameEdit.setText(userInfo.getNickname());
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the fields set in bindViews.
		if(saveText == v){// 保存用户信息修改
			String name = nameEdit.getText().toString().trim();
			String nickname = nicknameEdit.getText().toString().trim();
			String sex = "";
			String height = "";
			String birthday = birthdayText.getText().toString().trim();
			String tel = phoneText.getText().toString().trim();
			String province = "";
			String city = "";
			String qq = "";
			String new_key_version = LicenseCheck.keyVersion;
			String new_license_file = LicenseCheck
					.getVerifiedKey(this);
			// Phone comes from a read-only TextView, so it is resent unchanged; sex, height,
			// province, city and qq always go as empty strings.
			Impl.NullUpdateMenberBase_Uc.requestHttp(this, CoreConfig.login.getUid(), name, nickname, sex, height, birthday, tel, province, city, CoreConfig.login.getToken(), qq, new_key_version, new_license_file);
			showActionBar();
		}else if (birthdayRow == v) {// 点击更改birthday
			// The first showDialog(1) calls onCreateDialog and the activity keeps that dialog
			// afterwards, so later taps reuse it with the date it was created with.
			showDialog(1);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Calendar calendar = Calendar.getInstance();
		DateSetListener dateSetListener = new DateSetListener(this);
		switch (id) {
		case 1:
			// The picker opens on the current date, not on the birthday shown in the form.
			dialog = new DatePickerDialog2(this, dateSetListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;
		}
		// Any id other than 1 yields null.
		return dialog;
	}

	@Override
	public void onSuccess(Response response) {
		// Only a response for the update request closes the screen; other request types are
		// ignored.
		switch (response.impl) {
		case NullUpdateMenberBase_Uc:
			hideActionBar();
			finish();
			break;

		default:
			break;
		}
		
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

}
