/*
 * Handles a tap on a trip row's map image by asking for that trip's GPS points, with the owning
 * HistoricalTrackAdapter as the response callback.
 */
package talvifen.toyota.ui.adapter;

import android.view.View;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;

class MapImageClickListener implements View.OnClickListener {
    final HistoricalTrackAdapter outer;
    private final int position;

    MapImageClickListener(HistoricalTrackAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        outer.showProgress("加载资源，请稍后");
        // Stored before the request so onSuccess can pass it on; the first logged-in user must
        // exist for the terminal id below.
        outer.recordTripId = outer.trackList.get(position).getID();
        Impl.HistoricalTrackGPSBeen.requestHttp(outer, CoreConfig.listUserLoginData.get(0).getTerminalid(), outer.carId, outer.trackList.get(position).getID());
    }
}
