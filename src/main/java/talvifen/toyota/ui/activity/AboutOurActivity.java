package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvifen.core.entity.been.AboutUsData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.config.AppConfig;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.ClickStatistics;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

public class AboutOurActivity extends BaseActionBarActivity implements View.OnClickListener
{
	private TextView addressView;
	private TextView phoneView;
	private TextView urlView;
	private TextView nameView;
	private TextView copyrightView;
	private LinearLayout phoneLayout;

	private AboutUsData aboutData;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// Window features must be requested before any content is added to the window, so this
		// call comes ahead of super.onCreate.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );
		super.setActionBarTitle( getResources().getString( R.string.about_our_txt ) );
		findViews();

		// This may return null, and every later use of aboutData checks for that.
		aboutData = (AboutUsData) Impl.AboutUsBeen.requestData( this );

		populateViews();
	}

	private void populateViews()
	{

		// The view found as textView2 always shows the version name, whether or not aboutData has
		// loaded.
		addressView.setText( new AppConfig().getVersionName( getApplicationContext() ) );
		if ( aboutData != null )
		{
			phoneView.setText( aboutData.getTelephone() );
			urlView.setText( aboutData.getURL() );
			nameView.setText( aboutData.getName() );
			String copyright = StringUtils.isEmpty( aboutData.getCopyright() ) ? aboutData.getCopyright() : aboutData.getCopyright().replace( "?", " " );
			copyrightView.setText( copyright );
		}

	}

	private void findViews()
	{
		addressView = (TextView) findViewById( R.id.textView2 );
		phoneView = (TextView) findViewById( R.id.phone_text );
		urlView = (TextView) findViewById( R.id.url_txt );
		phoneLayout = (LinearLayout) findViewById( R.id.LinearLayout3 );
		LinearLayout linearLayout4 = (LinearLayout) findViewById( R.id.LinearLayout4 );
		nameView = (TextView) findViewById( R.id.description_cn_name );
		copyrightView = (TextView) findViewById( R.id.description_copyright_name );
		phoneLayout.setOnClickListener( this );
		linearLayout4.setOnClickListener( this );
	}

	@Override
	public int getContentLayoutId()
	{
		return com.baidu.navisdk.R.layout.nsdk_layout_common_dialog;
	}

	@Override
	public boolean hasBackButton()
	{
		return true;
	}

	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
		case R.id.LinearLayout3:
			if ( aboutData != null )
			{
				ClickStatistics.ActivityRoute.ABOUT_OUR.start( this, aboutData.getTelephone() );
			}
			break;
		case R.id.LinearLayout4:

			if ( aboutData != null )
			{
				if ( StringUtils.isNotEmpty( aboutData.getURL() ) )
				{
					String www = aboutData.getURL();
					if ( www != null && !www.startsWith( "http://" ) && !www.startsWith( "https://" ) )
					{
						www = "http://" + aboutData.getURL();
					}
					Uri uri = Uri.parse( www );
					Intent it = new Intent( Intent.ACTION_VIEW, uri );
					startActivity( it );
				}
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onSuccess( Response response )
	{
		if ( response != null && response.data != null && response.data.getData() != null )
		{
			// Only the first element of the response list is kept.
			aboutData = (AboutUsData) response.data.getData().get( 0 );
		}
		populateViews();
		hideActionBar();
	}

	@Override
	public void onFailed( Response response )
	{
		ToastUtil.showLongToast( this, response.message );
		hideActionBar();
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
