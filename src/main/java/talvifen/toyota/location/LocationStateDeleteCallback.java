/*
 * Finishes the upload of one trip-state record. Success deletes it locally, uploads the next
 * remaining record and resets the shared failure count. Failure leaves it stored so
 * uploadLocationState finds and resends it, then counts the failure.
 */
package talvifen.toyota.location;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.db.model.LocationStateMode;
import talvifen.toyota.util.Logger;

class LocationStateDeleteCallback implements ResponseCallback {
    private final LocationStateMode state;
    final LocationUploader tracker;
    LocationStateDeleteCallback(LocationUploader tracker,LocationStateMode state){this.tracker = tracker;
        this.state = state;
    }
    @Override
    public void onSuccess(Response<BestBeen> response) {
        state.delete();
        Logger.info(
                "LocationService",
                "delete-->" + state.getStartTime() + ","
                        + state.getEndTime() + ","
                        + state.getState());
        tracker.uploadLocationState();
        tracker.failCount = 0;
    }

    @Override
    public void onFailed(Response<BestBeen> response) {
        // The retry reads failCount before the increment below.
        tracker.uploadLocationState();
        tracker.failCount++;
    }
}
