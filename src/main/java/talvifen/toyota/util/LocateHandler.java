/*
 * On the timeout message, closes the progress dialog, navigates to the home page with a callback
 * that logs the rescue, and stops location.
 */
package talvifen.toyota.util;

import android.os.Handler;
import android.os.Message;

class LocateHandler extends Handler {

	final EmergencyLocator locator;

	LocateHandler(EmergencyLocator emergencyLocator)
	{
		this.locator = emergencyLocator;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		ClickStatistics.ContactCallback callback = new LocateResultListener(this);
		ProgressDialogUtil.dismiss();
		ClickStatistics.Page.MAIN_HOME.navigate(locator.context, null, callback);
		if (locator.locationClient != null)
			locator.locationClient.stop();
	}
}
