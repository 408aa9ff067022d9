/*
 * Base for plain activities that registers each instance with AppActivityStack from onCreate until
 * onDestroy and reports every resume and pause to JPushInterface. On create it shows a toast when
 * NetworkChecker.isRoaming is true and the shared Constants.ServerSettings.debug flag is false,
 * and it logs the class name of the current task's top activity.
 */
package talvifen.toyota.ui.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import talvifen.core.app.AppActivityStack;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.util.Constants;
import talvifen.core.util.NetworkChecker;

import cn.jpush.android.api.JPushInterface;

import com.baidu.navisdk.R;

public abstract class BaseActivity extends Activity implements ResponseCallback
{
	private DialogInterface.OnKeyListener backKeyListener = new BackKeyListener(
			BaseActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppActivityStack.getInstance().addActivity(this);
		// 如果当前Activity是数据流量，弹出一个提示
		if (NetworkChecker.isRoaming(this) && !Constants.ServerSettings.debug)
		{
			// Setting the shared flag stops later activities in this process from repeating the
			// toast while the flag stays true.
			Constants.ServerSettings.debug = true;
			Toast.makeText(
					this,
					getResources().getString(talvifen.core.R.string.app_name)
							+ getResources().getString(
									R.string.nsdk_string_dl_tip_pc),
					Toast.LENGTH_SHORT).show();
		}
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only one running task is requested, and the full class name of its top activity is
		// written to the error log under the tag "---".
		ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
		String shortClassName = info.topActivity.getClassName(); //完整类名
		
		Log.e("---", shortClassName);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AppActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
}
