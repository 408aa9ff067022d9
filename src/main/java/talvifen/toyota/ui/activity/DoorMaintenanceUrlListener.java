/*
 * Receives a replacement URL from UserInfoLoader, stores it as the activity's current URL and runs
 * WebType matching on it. A URL starting with tel: is then dialed through ClickStatistics; any
 * other URL is opened in the activity, which then hides its action bar.
 */
package talvifen.toyota.ui.activity;

import talvifen.toyota.session.UserInfoLoader;
import talvifen.toyota.util.ClickStatistics;
import talvifen.toyota.web.WebType;

class DoorMaintenanceUrlListener implements UserInfoLoader.ReplaceCallback {
    final DoorMaintenanceActivity activity;

    DoorMaintenanceUrlListener(DoorMaintenanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReplace(String url) {
        activity.currentUrl = url;
        WebType.matchRun(activity, url);
        if (url != null && url.startsWith("tel:")) {
            ClickStatistics.dial(activity, url);
        } else {
            activity.openUrl(url);
            activity.hideActionBar();
        }
    }
}
