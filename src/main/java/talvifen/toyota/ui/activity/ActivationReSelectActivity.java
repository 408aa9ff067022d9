/*
 * Offers choices when a phone number is already linked to an account: it shows the masked user
 * name and lets the user contact service, recover the password or register again. The phone number
 * and user name arrive as intent extras, and only the password path passes the phone number on.
 * The password and registration paths both finish this screen, so going back skips it.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.holder.AccountOptionsView;
import talvifen.toyota.util.ClickStatistics;
import talvifen.toyota.util.StringUtils;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

public class ActivationReSelectActivity extends BaseActionBarActivity implements View.OnClickListener
{
	private AccountOptionsView selectView;
	private String phoneNumber;
	private String userName;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		super.setActionBarTitle( getString( R.string.registration_title ) );
		hideActionBar();
		selectView = AccountOptionsView.create( this, null );

		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra( "phoneNumber" );
		userName = intent.getStringExtra( "userName" );

		if ( StringUtils.isNotEmpty( userName ) )
		{
			// The name is masked with StringUtils.maskMiddle before it goes into the
			// find_accounts_phone_has_been text.
			String mston = StringUtils.maskMiddle( userName );
			String format = String.format( getResources().getString( R.string.find_accounts_phone_has_been ), mston );
			selectView.getMessageText().setText( format );
		}

	}

	@Override
	public int getContentLayoutId()
	{
		return com.baidu.navisdk.R.layout.nsdk_layout_newer_guide_dialog;
	}

	@Override
	public boolean hasBackButton()
	{
		return true;
	}

	@Override
	public void onClick( View v )
	{

		if ( v == selectView.getContactServiceLayout() )
		{
			// This goes through ClickStatistics with a null argument, and this screen stays open.
			ClickStatistics.ActivityRoute.FIND_PASSWORD.start( this, null );
		}
		else if ( v == selectView.getFindPasswordLayout() )
		{
			Intent intent = new Intent( this, FindPasswordEmsUcActivity.class );
			intent.putExtra( "phoneNumber", phoneNumber );
			startActivity( intent );
			finish();
		}
		else if ( v == selectView.getRegistrationLayout() )
		{
			startActivity( new Intent( this, RegistrationUcActivity.class ) );
			finish();
		}

	}

	/**
	 * No requests are made here, so both response callbacks are left empty.
	 */
	@Override
	public void onSuccess( Response<BestBeen> response )
	{
	}

	@Override
	public void onFailed( Response<BestBeen> response )
	{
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
}
