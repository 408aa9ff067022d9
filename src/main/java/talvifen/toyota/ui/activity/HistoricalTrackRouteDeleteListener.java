/*
 * Confirm button for deleting a recorded trip. It shows a progress dialog with a deleting message,
 * then sends the delete request with the first user entry's terminal id, the activity's carId and
 * its recordTripId.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;

class HistoricalTrackRouteDeleteListener implements DialogInterface.OnClickListener {
    final HistoricalTrackRouteGPSActivity activity;
    HistoricalTrackRouteDeleteListener(HistoricalTrackRouteGPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showProgressDialog("正在删除，请稍后···");
        Impl.NullDeleteHistoricalTrackGPS.requestHttp(
                activity,
                CoreConfig.listUserLoginData.get(0).getTerminalid(), activity.carId, activity.recordTripId);
    }
}
