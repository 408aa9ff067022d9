/*
 * Keeps location tracking running in the background. On each start command it logs in if no token
 * is held and, if needed, starts a location client whose fixes go to BaiduLocationListener. A
 * repeating alarm broadcasts a private action that Checkupdate turns into an extra location
 * request. LoginCallback writes the token field that the listener reads to choose between login
 * and upload. onDestroy unregisters the receiver, cancels the alarm, stops the client and
 * announces the stop with a broadcast.
 */
package talvifen.toyota.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import talvifen.core.entity.dao.Impl;
import talvifen.toyota.app.ToyotaApplication;
import talvifen.toyota.config.AppConfig;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.db.model.UserMode;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.ui.data.UserStore;
import talvifen.toyota.util.DeviceInfo;
import talvifen.toyota.util.LocationHelper;
import talvifen.toyota.util.LoginStateStore;

import com.baidu.location.LocationClient;

import java.util.List;

public class LocationService extends Service {
    private Checkupdate updateReceiver;
    private PendingIntent alarm;
    private final int maxRetry = 8;
    private LocationClient locationClient;
    /**
     * Alarm period in milliseconds: 1000 × 60 × 60 × 12 = 43,200,000, which is 12 hours.
     */
    private final int updateInterval = 1000 * 60 * 60 * 12;

    public LocationService() {
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not supported; the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Login token, empty until LoginCallback stores one; BaiduLocationListener reads it on every
     * fix.
     */
    String token;
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if(TextUtils.isEmpty(token)){
            login(ToyotaApplication.getContext());
        }
        // A non-null client means location is already running, so repeated start commands do not
        // create a second one.
        if(locationClient==null){
            startLocation(ToyotaApplication.getContext());
        }

        return super.onStartCommand(intent, 1, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册AlarmManager广播
        updateReceiver = new Checkupdate();
        IntentFilter filter = new IntentFilter("org.long.action.setalarm");
        // From API 33 the receiver is registered as not exported, and the alarm intent is limited
        // to this package.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, filter);
        }
        // The alarm uses wall-clock time without waking the device. It first fires one period
        // after creation and then once every period.
        alarm = PendingIntent.getBroadcast(this, 0,
                new Intent("org.long.action.setalarm").setPackage(getPackageName()),
                PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + updateInterval, updateInterval, alarm);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(updateReceiver);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(alarm);
        if(locationClient!=null){
            locationClient.stop();
            locationClient=null;
        }
        // 服务被关闭
        Intent sendIntent = new Intent("talvifen.toyota.ui.LocationServiceReceiver").setPackage(getPackageName());
        // Other components learn that the service stopped through this package-limited broadcast.
        sendBroadcast(sendIntent);
        super.onDestroy();
    }

    private void startLocation(Context context) {
        locationClient = LocationHelper.startLocation(
                context,
                new BaiduLocationListener(this));
    }

    public class Checkupdate extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("org.long.action.setalarm".equals(intent.getAction())) {
                if(locationClient!=null){
                    locationClient.requestLocation();
                }
            }
        }

    }

    final void login(Context context) {
        // Only a device marked as logged in logs in again, using the first stored user. With no
        // stored users nothing is sent and the token stays empty.
        if (LoginStateStore.isLoggedIn(context)) {
            List<UserMode> lists = UserStore.findAllUsers();
            if (lists.isEmpty()) {
                return;
            }
            Impl.Login_Uc.requestHttp(new LoginCallback(this),
                    lists.get(0).getName(),
                    lists.get(0).getPassword(),
                    OfflineStatus.appCode,
                    "1",
                    PushIdHelper.getPushField(1), "1"
                    , DeviceInfo.getDeviceId(context), OfflineStatus.companyCode,
                    new AppConfig().getVersionName(context), DeviceInfo.getDeviceId(context), "", "", "");
        }
    }
}
