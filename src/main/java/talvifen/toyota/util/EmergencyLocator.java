/*
 * Logs an analytics event and starts location updates. After 3 seconds it hands the last
 * coordinates to LocateHandler, which stops location and reports the rescue. A progress dialog
 * shows meanwhile, and dismissing it cancels the timer.
 */
package talvifen.toyota.util;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.LocationClient;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class EmergencyLocator {

	Context				context;
	LocationClient		locationClient;
	/**
	 * Written by LocationUpdateListener; both stay 0 if no fix arrives before the timeout.
	 */
	double longitude, latitude;

	public EmergencyLocator(Context context)
	{
		this.context = context;
	}

	public void locate() {
		MobclickAgent.onEvent(context, "Emergency rescue");
		
		locationClient = LocationHelper.startLocation(context, new LocationUpdateListener(this));

		final Handler handler = new LocateHandler(this);

		TimerTask task = new LocateTimeoutTask(this, handler);
		Timer timer = new Timer();
		timer.schedule(task, 3000);
		// Dismissing the progress dialog cancels the timer and stops the location.
		ProgressDialogUtil.showWithListener(context, "正在定位当前位置", new LocateDismissListener(this, timer));
	}
}
