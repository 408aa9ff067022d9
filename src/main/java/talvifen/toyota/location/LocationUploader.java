/*
 * Uploads the locally stored location fixes and trip states as one sequential chain held in a
 * single enum instance. syncLocations loads the terminal and vehicle ids, then uploadLocations
 * sends the newest 100 fixes per request until that table is empty. After that,
 * uploadLocationState sends the newest state record, one at a time. Each step is started by the
 * previous request's callback. The uploading flag stays true for the whole chain, so shouldSync
 * does not start a second one.
 */
package talvifen.toyota.location;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.UserLoginData;
import talvifen.core.entity.dao.Impl;
import talvifen.toyota.db.model.LocationMode;
import talvifen.toyota.db.model.LocationStateMode;

import com.google.gson.Gson;

import java.util.List;

import org.litepal.crud.DataSupport;

public enum LocationUploader {
    INSTANCE;
    private boolean uploading;
    /**
     * Shared by both phases: it is reset to 0 on each success, and the chain stops once it exceeds
     * 5.
     */
    int failCount;
    private String terminalId;
    private String vehicleId;

    final void uploadLocations() {
        // Without a terminal id, for example when no login data is cached, the chain ends at once.
        if (terminalId == null || failCount > 5) {
            uploading = false;
            return;
        }
        // Rows are read newest first; once a batch is deleted after success, the next call reaches
        // older rows.
        List<LocationMode> lists = DataSupport.order("id desc").limit(100).find(LocationMode.class);
        if (lists == null || lists.isEmpty()) {
            uploadLocationState();
            return;
        }
        final String json = new Gson().toJson(lists);
        Impl. NullFollowSaveGPS. requestHttp(new LocationDeleteCallback(this,lists,json),
                terminalId,
                vehicleId, json);
    }

    public void syncLocations() {
        uploading = true;
        failCount = 0;
        loadUserLogin();
        uploadLocations();
    }

    private void loadUserLogin() {
        if (CoreConfig.listUserLoginData != null && !CoreConfig.listUserLoginData.isEmpty()) {
            UserLoginData data = CoreConfig.listUserLoginData.get(0);
            terminalId = data.getTerminalid();
            vehicleId = data.getVehicleid();
        }
    }
    final void uploadLocationState() {
        if (terminalId == null || failCount > 5) {
            uploading = false;
            return;
        }
        final LocationStateMode last = DataSupport.findLast(LocationStateMode.class);
        if (last == null) {
            uploading = false;
            return;
        }
        Impl. NullSaveGPSState.
                requestHttp(new LocationStateDeleteCallback(this,last),
                vehicleId,
                terminalId,
                last.getStartTime(),
                last.getEndTime(),
                last.getTravelMileage() + "",
                "",
                "", last.getAddress(),
                last.getLongitude() + "",
                last.getLatitude() + "",
                last.getState());
    }

    public boolean shouldSync() {
        return hasLocalData() && !uploading;
    }

    public static boolean hasLocalData() {
        return hasLocationRecord() || hasLocationStateRecord();
    }

    private static boolean hasLocationRecord() {
        return DataSupport.findLast(LocationMode.class) != null;
    }

    private static boolean hasLocationStateRecord() {
        return DataSupport.findLast(LocationStateMode.class) != null;
    }
}
