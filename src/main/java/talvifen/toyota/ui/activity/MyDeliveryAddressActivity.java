/*
 * Screen with a back icon that closes it. It inflates the personal profile layout and reports page
 * resume and pause to MobclickAgent.
 */
package talvifen.toyota.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

/**我的收货地址界面
 * 
 *
 */
public class MyDeliveryAddressActivity extends Activity implements View.OnClickListener
{
	//返回图标
	private ImageView backImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Must precede super.onCreate and setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_personal_profile_layout);
		initViews();
		loadData();
	}
	
	// 初始化界面控件
	private void initViews()
	{
		//返回图标
		backImage = (ImageView) findViewById(R.id.action_bar_back_image);
		// The back icon comes from the inflated layout and is the only view given a click
		// listener.
		backImage.setOnClickListener(this);
	}
	
	// 加载界面数据
	private void loadData()
	{
		
	}

	@Override
	public void onClick(View v) 
	{
		// 返回图标
		if (backImage == v)
		{
			// Closes this screen and returns to whichever activity started it.
			finish();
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
	
	

}
