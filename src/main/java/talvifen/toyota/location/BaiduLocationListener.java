/*
 * Receives location fixes and stores each one, along with the span between consecutive fixes, in
 * local tables, then either logs in or starts an upload. It shares the service's token: while that
 * is empty, each callback calls login instead of syncing. Once LoginCallback fills the token, the
 * next callback uploads through LocationUploader if there is stored data and no upload running.
 * The fix is only logged on that token path.
 */
package talvifen.toyota.location;

import android.text.TextUtils;

import talvifen.toyota.app.ToyotaApplication;
import talvifen.toyota.db.model.LocationMode;
import talvifen.toyota.db.model.LocationStateMode;
import talvifen.toyota.util.LocationHelper;
import talvifen.toyota.util.Logger;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class BaiduLocationListener implements BDLocationListener {
    final LocationService service;
    /**
     * Previous fix, null until the first one arrives. It lives only in memory, so the first fix
     * after this listener is created produces no span record.
     */
    private BDLocation last;

    BaiduLocationListener(LocationService service) {
        this.service = service;
    }

    private void logLocation(BDLocation location) {
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        float speed = location.getSpeed();
        String time = location.getTime();
        String address = location.getAddrStr();
        Logger.info(
                "LocationService",
                longitude + "," + latitude + "," + speed + "," + time + ","
                        + address);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // every fix waits in the local table until LocationUploader sends it, and so does the trip
        // state of the span since the last fix: moving ("1") or standing ("0")
        if (location != null) {
            new LocationMode(location.getLongitude(), location.getLatitude(), location.getSpeed(),
                    location.getTime()).save();
            if (last != null) {
                double km = LocationHelper.distance(last.getLongitude(), last.getLatitude(),
                        location.getLongitude(), location.getLatitude());
                // The span starts at the previous fix's time but carries the current fix's address
                // and coordinates. A distance of exactly 0 marks it as standing.
                new LocationStateMode(last.getTime(), location.getTime(), km, location.getAddrStr(),
                        location.getLongitude(), location.getLatitude(), km > 0 ? "1" : "0").save();
            }
            last = location;
        }
        if (TextUtils.isEmpty(service.token)) {
            service.login(ToyotaApplication.getContext());
        } else {
            if (LocationUploader.INSTANCE.shouldSync()) {
                LocationUploader.INSTANCE.syncLocations();
            }
            if (location != null) {
                logLocation(location);
            }
        }
    }
}
