/*
 * Verifies a phone number by SMS code before a password reset. The entry mode depends on the
 * "phoneNumber" extra: with it, a masked copy is shown in a locked field; without it, the user
 * types the number. Tapping get-code creates a six-digit code locally, saves it in preferences
 * under requestTag, starts a 60-second countdown and asks the server to text it. Commit compares
 * the typed code with the saved one and, on a match, requests the password lookup. A success with
 * status 19 and code "0" stores the result in FindPasswordBeen and opens FindSetPasswordActivity.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;

import talvifen.core.entity.been.FindPasswordBeen;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.core.util.ByteUtils;
import talvifen.core.util.LogUtils;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.holder.RegistrationView;
import talvifen.toyota.util.ClickStatistics;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

public class FindPasswordEmsActivity extends BaseActionBarActivity implements OnClickListener, ResponseCallback
{

	private enum EntryMode
	{
		ACTIVATION_RESELECT_ACTIVITY, LOGIN_ACTIVITY
	}

	private EntryMode mode;
	private RegistrationView form;
	private String verificationCode = "";
	private CodeTimer timer;// 验证码倒计时
	private String phone = "";
	/**
	 * Preference key for the generated code. Commit reads the code back from preferences rather
	 * than relying only on the field.
	 */
	private String requestTag = "FindPasswordEmsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.find_set_password_title_txt));
		super.hideActionBar();
		form = new RegistrationView(this, null);
		form.setClickListener(this);
		// Runs 60 000 ms and ticks about every 1000 ms. Example: with 42 500 ms left, the button
		// shows "42秒".
		timer = new CodeTimer(60 * 1000, 1000);
		phone = this.getIntent().getStringExtra("phoneNumber");
		if (StringUtils.isNotEmpty(phone))
		{
			mode = EntryMode.ACTIVATION_RESELECT_ACTIVITY;
			// Only the masked copy is shown; this.phone keeps the full number that the requests
			// use.
			String telephoneNumber = StringUtils.maskMiddle(phone);
			form.getPhoneInput().setText(telephoneNumber);
			form.getPhoneInput().setEnabled(false);
		}
		else
		{
			mode = EntryMode.LOGIN_ACTIVITY;
		}
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.activity_find_password_activity;
	}

	@Override
	public boolean hasBackButton()
	{
		return true;
	}

	class CodeTimer extends CountDownTimer
	{

		public CodeTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// Re-enabling the form lifts the lock, because get-code only sends while
			// form.isEnabled() is true.
			form.setEnabled(true);
			form.getGetCodeButton().setText(R.string.registration_get_code_again);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			form.setEnabled(false);
			// Disabling the form on each tick is what blocks a second code request during the
			// countdown.
			form.getGetCodeButton().setText(new StringBuilder().append(millisUntilFinished / 1000).append("秒").toString());
		}

	}

	@Override
	public void onClick(View v)
	{
		if (v == this.form.getCommitLayout())
		{

			this.verificationCode = PreferenceHelper.getString(requestTag, "");
			// In activation mode the field holds the masked number, so the phone-format check
			// applies only in login mode.
			if (mode == EntryMode.LOGIN_ACTIVITY && !StringUtils.isPhoneNumber(form.getPhoneInput().getText().toString().trim()))
			{
				ToastUtil.showShortToast(getApplicationContext(), R.string.toast_phone_number_not_standard);
			}
			else if (!"".equals(this.verificationCode) && this.verificationCode.equals(form.getSmsCodeInput().getText().toString().trim()))
			{
				// In login mode this.phone is set only by the get-code tap, so the lookup uses the
				// number from the last code request, not the field's current text.
				ApiRequests.requestFindPassword(this, this.phone, "", "", "1");
			}
			else
			{
				ToastUtil.showShortToast(getApplicationContext(), R.string.toast_txt4);
			}
		}
		else if (v == this.form.getGetCodeButton())
		{
			if (mode == EntryMode.LOGIN_ACTIVITY)
			{
				// Only login mode reads the field; activation mode keeps the full number taken
				// from the extra.
				this.phone = form.getPhoneInput().getText().toString().trim();
			}
			if (mode == EntryMode.LOGIN_ACTIVITY && (phone == null || !StringUtils.isPhoneNumber(phone)))
			{
				ToastUtil.showShortToast(getApplicationContext(), R.string.toast_phone_number_not_standard);
			}
			else if (form.isEnabled())
			{
				// The code is created and saved before the request is sent, so commit can compare
				// against it even if the SMS never arrives.
				verificationCode = ByteUtils.randomDigits(6);
				PreferenceHelper.putString(requestTag, verificationCode);
				timer.start();
				String content = getString(com.baidu.navisdk.R.string.nsdk_string_od_del_common_data_notification);
				ApiRequests.requestVerificationCode(this, phone, verificationCode, content, getResources().getString(talvifen.core.R.string.app_name));
				LogUtils.error("找回密码------>");
			}
		}
		else if (v == this.form.getContactPhone())
		{
			ClickStatistics.ActivityRoute.FIND_PASSWORD.start(this, null);
		}
	}

	@Override
	public void onSuccess(Response response)
	{

		switch (response.status)
		{
			// Only status 19 with code "0" moves on to the next screen; other statuses and codes
			// are ignored here.
			case 19:
				if (response.code.equals("0"))
				{
					FindPasswordBeen.getInstance().setData(((FindPasswordBeen) (response.data)).getData());
					Intent intent = new Intent(FindPasswordEmsActivity.this, FindSetPasswordActivity.class);
					startActivity(intent);
					finish();
				}
				break;
		}
	}

	@Override
	public void onFailed(Response response)
	{
		// Dismisses the shared progress dialog before showing the server message.
		ProgressDialogUtil.dismiss();
		switch (response.status)
		{
			default:
				ToastUtil.showLongToast(getApplicationContext(), response.message);
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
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
		// Cancelling stops onTick and onFinish from touching the form after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
}
