/*
 * Dispatches messages sent to the shop activity's handler. Message 1 finishes loading and fetches
 * the personal profile, 2 reveals the share button, and 3 shares the loader's content through
 * ShareHelper. Any other code changes nothing, and every message is also passed on to the base
 * Handler.
 */
package talvifen.toyota.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import talvifen.core.entity.been.MyPersonalProfileData;
import talvifen.core.entity.dao.Impl;
import talvifen.toyota.util.ShareHelper;

class BoutiqueShopHandler extends Handler {

	final BoutiqueShopActivity activity;
	
	BoutiqueShopHandler(BoutiqueShopActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.onLoadFinished();
			activity.profile = (MyPersonalProfileData) Impl.MyPersonalProfileBeen.requestData(activity);
			break;

		case 2:
			activity.shareButton.setVisibility(View.VISIBLE);
			break;
		case 3:
			// Message 3 shares only while loadingFlag is set and a loader exists; otherwise it
			// does nothing.
			if (activity.loadingFlag) {
				if (activity.loader != null) {
					ShareHelper.share(activity, activity.loader.getShareContent(), activity.loader.getShareImage(), activity.loader.getShareTitle(), activity.loader.getShareUrl(),
							ShareHelper.ShareSource.WebViewActivity);
				}
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
