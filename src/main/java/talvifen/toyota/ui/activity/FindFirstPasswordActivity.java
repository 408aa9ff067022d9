/*
 * Offers two ways to recover a password. The SMS entry opens FindPasswordEmsActivity and the
 * problem entry opens FindPasswordProblemActivity. Either choice finishes this screen. It sends no
 * network request, and its callbacks do nothing.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

public class FindFirstPasswordActivity extends BaseActionBarActivity implements OnClickListener
{

	private RelativeLayout emsEntry;
	private RelativeLayout problemEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(R.string.dialog_title_txt));
		hideActionBar();
		// Looks up the two entry rows and registers this activity as their click listener.
		getHandler();
		initData();
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.find_first_password_layout;
	}

	@Override
	public boolean hasBackButton()
	{
		return true;
	}

	private void getHandler()
	{
		emsEntry = (RelativeLayout) findViewById(R.id.find_password_first_ems_rl);
		problemEntry = (RelativeLayout) findViewById(R.id.find_password_first_problems_rl);

		emsEntry.setOnClickListener(this);
		problemEntry.setOnClickListener(this);
	}

	private void initData()
	{

	}

	@Override
	public void onClick(View v)
	{
		if (this.emsEntry == v)
		{
			Intent intent = new Intent(FindFirstPasswordActivity.this, FindPasswordEmsActivity.class);
			startActivity(intent);
			// Finishing after starting the next screen means back from that screen skips this
			// chooser.
			finish();
		}
		else if (this.problemEntry == v)
		{
			Intent intent = new Intent(FindFirstPasswordActivity.this, FindPasswordProblemActivity.class);
			startActivity(intent);
			// Same as the SMS branch: this chooser is removed once the problem screen starts.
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

	@Override
	public void onSuccess(Response<BestBeen> response)
	{

	}

	@Override
	public void onFailed(Response<BestBeen> response)
	{

	}
}
