/*
 * Tapping a hotline row reads the mobile number of the hotlineList entry at that position and
 * passes it, with the activity, to ClickStatistics' FOURS_ADVISORY route.
 */
package talvifen.toyota.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import talvifen.toyota.util.ClickStatistics;

class FourSServeAdvisoryHotlineCallListener implements AdapterView.OnItemClickListener {
    final FourSServeAdvisoryHotlineActivity activity;
    FourSServeAdvisoryHotlineCallListener(FourSServeAdvisoryHotlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes hotlineList directly, so the list must line up with the rows the
        // adapter shows.
        String mobile = activity.hotlineList.get(position).getMobile();
        ClickStatistics.ActivityRoute.FOURS_ADVISORY.start(activity, mobile);
    }
}
