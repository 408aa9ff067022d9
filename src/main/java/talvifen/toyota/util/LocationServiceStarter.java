/*
 * Runnable that, when run, broadcasts an intent limited to the app's own package and then starts
 * LocationService, both through the stored activity.
 */
package talvifen.toyota.util;

import android.app.Activity;
import android.content.Intent;

import talvifen.toyota.location.LocationService;

class LocationServiceStarter implements Runnable {
    final UcLoginCallback loginCallback;
    private final Activity activity;

    LocationServiceStarter(UcLoginCallback loginCallback2, Activity activity) {
        this.loginCallback = loginCallback2;
        this.activity = activity;
    }

    @Override
    public void run() {
        // setPackage confines delivery of this broadcast to receivers inside the app's own
        // package.
        activity.sendBroadcast(new Intent("talvifen.toyota.ui.LocationServiceReceiver").setPackage(activity.getPackageName()));
        activity.startService(new Intent(activity, LocationService.class));
    }
}
