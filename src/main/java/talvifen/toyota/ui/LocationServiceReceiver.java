/*
 * Starts LocationService for any broadcast it gets, whatever the action. A service that is already
 * running just receives another start command.
 */
package talvifen.toyota.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import talvifen.toyota.location.LocationService;

/**
 * 后台定位服务的启动广播(登录后, 服务被关闭时): (重新)启动 LocationService
 */
public class LocationServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, LocationService.class));
	}
}
