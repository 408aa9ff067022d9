/*
 * Dialog button listener for the track route screen that closes the clicked dialog and does
 * nothing else.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

class HistoricalTrackRouteCancelListener implements DialogInterface.OnClickListener {
    final HistoricalTrackRouteGPSActivity activity;

    HistoricalTrackRouteCancelListener(HistoricalTrackRouteGPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
