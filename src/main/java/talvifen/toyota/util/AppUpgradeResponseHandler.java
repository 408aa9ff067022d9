/*
 * Handles the response to an app upgrade check. On success with status 88, it casts the data to
 * AppUpgrateBeen, takes the first AppUpgrateData entry and passes it, with the stored activity, to
 * AppUpgradeManager.handleUpgrade. Failures and other statuses do nothing.
 */
package talvifen.toyota.util;

import android.app.Activity;

import talvifen.core.entity.been.AppUpgrateBeen;
import talvifen.core.entity.been.AppUpgrateData;
import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.app.AppUpgradeManager;

class AppUpgradeResponseHandler implements ResponseCallback {
    private final Activity activity;

    AppUpgradeResponseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(Response<BestBeen> response) {}

    @Override
    public void onSuccess(Response<BestBeen> response) {
        switch (response.status) {
            case 88:
                // get(0) throws if the returned list is empty.
                AppUpgrateData data = ((AppUpgrateBeen) response.data).getData().get(0);
                new AppUpgradeManager().handleUpgrade(activity, data);
                break;
        }
    }
}
