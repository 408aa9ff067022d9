/*
 * Finishes one upload of a location batch. On success the uploaded rows are deleted and the next
 * batch is requested. On failure the same rows stay stored, so the next uploadLocations call sends
 * them again.
 */
package talvifen.toyota.location;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.db.model.LocationMode;
import talvifen.toyota.util.Logger;

import java.util.Iterator;
import java.util.List;

class LocationDeleteCallback implements ResponseCallback {
    private final List locations;
    private final String json;

     final LocationUploader tracker;
    LocationDeleteCallback(LocationUploader tracker,List list, String json){
        this.tracker = tracker;
        locations=list;
        this.json = json;
    }
    @Override
    public void onSuccess(Response<BestBeen> response) {
        Iterator iterator = locations.iterator();
        while (iterator.hasNext()) {
            LocationMode locationMode = (LocationMode) iterator.next();
            locationMode.delete();
        }
        Logger.info("LocationService", "delete-->" + json);
        // uploadLocations reads failCount before this callback changes it. The counter is shared
        // with the trip-state uploads.
        tracker.uploadLocations();
        tracker.failCount = 0;
    }

    @Override
    public void onFailed(Response<BestBeen> response) {
        tracker.uploadLocations();
        tracker.failCount++;
    }
}
