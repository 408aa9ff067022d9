/*
 * Lets the user activate an account from a NetworkDialogView, using the phone number and user name
 * passed in as intent extras. Asking for a code starts a 60-second ResendCountdown and calls
 * ApiRequests.requestFindPassword for the phone number. Submitting takes the text of the SMS code
 * field, checks it as a password, and passes it to LoginHelper.login with the user name. While the
 * countdown runs, the get-code button stays disabled, so repeat taps are ignored until onFinish
 * enables it again.
 */
package talvifen.toyota.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.core.util.LogUtils;
import talvifen.toyota.ui.holder.NetworkDialogView;
import talvifen.toyota.util.LoginHelper;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 账户激活界面
 */
public class AccountActivationActivity extends Activity implements View.OnClickListener, ResponseCallback
{

	private NetworkDialogView activationView;
	private String phoneNumber;
	private String userName;
	private ResendCountdown timer;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		activationView = new NetworkDialogView( this, null );
		setContentView( activationView.getRootView() );
		activationView.setClickListeners( this );

		timer = new ResendCountdown( 60000, 1000 );

		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra( "phoneNumber" );
		userName = intent.getStringExtra( "userName" );

		if ( StringUtils.isNotEmpty( userName ) )
		{
			// The user name is masked by StringUtils.maskMiddle before it goes into the
			// find_accounts_user_name text.
			String mston = StringUtils.maskMiddle( userName );
			String format = String.format( getResources().getString( R.string.find_accounts_user_name ), mston );
			activationView.getPhoneInput().setText( format );
		}
	}

	@Override
	public void onClick( View v )
	{

		if ( v == activationView.getBackImage() )
		{

			finish();

		}
		else if ( v == activationView.getCommitLayout() )
		{
			String password = activationView.getSmsCodeInput().getText().toString().trim();
			if ( !StringUtils.isValidPassword( password ) )
			{
				ToastUtil.showLongToast( getApplicationContext(), R.string.toast_password_not_standard );
			}
			else
			{
				LoginHelper.login( this, userName, password, "2" );
				LogUtils.error( "激活------>" + userName );
			}

		}
		else if ( v == activationView.getGetCodeButton() )
		{

			// While the countdown runs, onTick keeps the view disabled, so no second request is
			// sent before it ends.
			if ( activationView.isEnabled() )
			{
				timer.start();
				ApiRequests.requestFindPassword( this, phoneNumber, "", "", "1" );
			}

		}

	}

	@Override
	public void onSuccess( Response response )
	{

		switch ( response.status )
		{
		// Only status 19 shows a toast; any other status is ignored.
		case 19:

			ToastUtil.showLongToast( getApplicationContext(), R.string.toast_txt6 );

			break;

		default:
			break;
		}

	}

	@Override
	public void onFailed( Response response )
	{
		ProgressDialogUtil.dismiss();
		ToastUtil.showLongToast( getApplicationContext(), R.string.toast_txt5 );

	}

	/** 重新发送计时器 **/
	class ResendCountdown extends CountDownTimer
	{

		public ResendCountdown( long millisInFuture, long countDownInterval )
		{
			super( millisInFuture, countDownInterval );
		}

		@Override
		public void onFinish()
		{
			activationView.setEnabled( true );
			activationView.getGetCodeButton().setText( R.string.registration_get_code_again );
		}

		@Override
		public void onTick( long millisUntilFinished )
		{

			activationView.setEnabled( false );
			// The label shows whole seconds left by integer division, so 42800 ms shows "42秒".
			activationView.getGetCodeButton().setText( millisUntilFinished / 1000 + "秒" );
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume( this );
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause( this );
	}

	@Override
	protected void onDestroy()
	{
		// Stops the countdown so that no tick or finish callback touches the views after the
		// screen is gone.
		timer.cancel();
		super.onDestroy();
	}
}
