/*
 * Registers a new account from a phone number, a password and an SMS code. Each click re-reads the
 * phone and password fields, then either checks all three inputs and sends the register request,
 * or checks the phone, asks for a code and starts a 60-second countdown. Both requests answer
 * through onSuccess and onFailed, which branch on response.impl. A successful registration logs in
 * with the stored phone and password. The countdown turns views' enabled flag off and back on, and
 * that flag also decides how the Back key behaves.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;

import talvifen.core.entity.user.NullBaseResponse_Uc;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.config.AppConfig;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.holder.RegistrationUcView;
import talvifen.toyota.util.LicenseCheck;
import talvifen.toyota.util.LoginHelper;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * UC注册界面
 */
public class RegistrationUcActivity extends BaseActionBarActivity
			implements View.OnClickListener, ResponseCallback {
	
	private RegistrationUcView views;
	/** 手机号码 */
	private String phone = "";
	/** 密码 */
	private String password;
	/** 获取验证码计时器 */
	CodeCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(getString(R.string.registration_title));
		hideActionBar();
		views = RegistrationUcView.create(this, null);
		// The timer runs 60 × 1000 ms with a tick every 1000 ms, so the code button counts down
		// from about 60 seconds in one-second steps.
		countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
		
		// The extra can be absent, so phone may be null here. The field is only pre-filled when a
		// number was passed in.
		phone = getIntent().getStringExtra("phoneNumber");
		if (phone != null) {
			views.getPhoneInput().setText(phone);
		}
		
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_registration_uc;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the countdown runs, the views are disabled. Back then starts the home screen and
		// returns true, so the default Back handling, which would close this activity, is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK && !views.isEnabled()) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected View.OnClickListener getBackClickListener() {
		return new RegistrationUcCloseListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are stored on every click, so the login after registration uses the values
		// from the last click.
		phone = views.getPhoneInput().getText().toString().trim();
		password = views.getPasswordInput().getText().toString().trim();
		if (v == views.getCommitLayout()) {
			if (!StringUtils.isPhoneNumber(views.getPhoneInput().getText().toString().trim())) {
				// 手机格式不正确
				ToastUtil.showShortToast(getApplicationContext(), R.string.toast_phone_number_not_standard);
			} else if (!StringUtils.isValidPassword(password)) {
				// 密码格式不正确
				ToastUtil.showLongToast(getApplicationContext(), R.string.toast_password_not_standard_nj);
			} else if (StringUtils.isEmpty(views.getSmsCodeInput().getText().toString().trim())) {
				// 请输入验证码
				ToastUtil.showShortToast(getApplicationContext(), R.string.toast_txt62);
			} else {
				// 注册
				ProgressDialogUtil.show(this, "正在注册，请稍后……");
				// The trimmed phone is passed twice, and the SMS code is read fresh from its
				// field.
				Impl.NullRegister_Uc.requestHttp(this, phone, password, phone, AppConfig.APP_ID, "1", "", views.getSmsCodeInput().getText().toString().trim(),
						AppConfig.COMPANY_CODE, "", "007", LicenseCheck.getVerifiedKey(this));
			}
		} else if (v == views.getGetCodeButton()) {
			// The code request is only sent when views are enabled, that is, when no countdown is
			// running, so repeated taps cannot send a second request early.
			if (!StringUtils.isPhoneNumber(phone)) {
				// 手机格式不正确
				ToastUtil.showShortToast(getApplicationContext(), R.string.toast_phone_number_not_standard);
			} else if (views.isEnabled()) {
				// 获取验证码
				Impl.GetValidateCode_Uc.requestBeen(this, phone, getResources().getString(talvifen.core.R.string.app_name),
						AppConfig.COMPANY_CODE, "1", "", "007", LicenseCheck.getVerifiedKey(this));
				// The timer is started right after the request is sent, without waiting for its
				// result. onTick then disables the views.
				countDownTimer.start();
			}
		}
	}

	@Override
	public void onSuccess(Response response) {
		// The dialog is dismissed for either request, although only registration shows it.
		ProgressDialogUtil.dismiss();
		switch (response.impl) {
		case GetValidateCode_Uc:
			// 请求获取验证码数据成功
			ToastUtil.showLongToast(getApplicationContext(), R.string.toast_sms_send_success);
			break;
		// The phone and password kept from the last click are used for the login.
		case NullRegister_Uc:
			// 请求用户注册数据成功
			LoginHelper.loginUc(this, phone, password, "1");
			break;
		default :
			break;
		}
	}

	@Override
	public void onFailed(Response response) {
		ProgressDialogUtil.dismiss();
		switch (response.impl) {
		case GetValidateCode_Uc:
			// 请求获取验证码数据失败
			ToastUtil.showLongToast(getApplicationContext(), response.message);
			break;
		case NullRegister_Uc:
			// 请求用户注册数据失败
			NullBaseResponse_Uc baseResponse = ((NullBaseResponse_Uc) response.data);
			// When the failed response has state 3, the activation screen opens with the phone as
			// both phone number and user name, and this activity finishes.
			if (baseResponse != null && baseResponse.getState() == 3) {
				Intent intent = new Intent(this, ActivationReSelectActivity.class);
				// 跳转激活
				intent.putExtra("phoneNumber", phone);
				intent.putExtra("userName", phone);
				startActivity(intent);
				finish();
			}
			// The message toast is shown for any non-null response, including state 3.
			if (baseResponse != null) {
				ToastUtil.showLongToast(getApplicationContext(), baseResponse.getMsg());
			}
			break;
		default :
			break;
		}
	}
	
	/**
	 * 获取验证码倒计时
	 */
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the views are enabled again, so the code button works and
			// Back falls through to the default handling.
			views.setEnabled(true);
			views.getGetCodeButton().setText(R.string.registration_get_code_again);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			views.setEnabled(false);
			// Integer division drops the remainder, e.g. 45300 ms shows "45秒".
			views.getGetCodeButton().setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled first so no tick or finish callback touches the views after the
		// activity is destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}
	
}
