/*
 * Once navigation returns a path, sends a rescue log with the first logged-in terminal id, the
 * location parameter, and the last coordinates as decimal strings.
 */
package talvifen.toyota.util;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api2.ApiRequests;

class LocateResultListener implements ClickStatistics.ContactCallback {

	final LocateHandler	handler;

	LocateResultListener(LocateHandler h)
	{
		handler = h;
	}

	@Override
	public void onResult(String path) {
		// Needs at least one entry in listUserLoginData; otherwise get(0) throws.
		String id = CoreConfig.listUserLoginData.get(0).getTerminalid();
		String localMAC = ClickStatistics.buildLocationParam(handler.locator.context);
		String longtitude = new StringBuilder().append(handler.locator.longitude).toString();
		String latitude = new StringBuilder().append(handler.locator.latitude).toString();
		Logger.debug("Map", new StringBuilder().append(handler.locator.longitude).append(",").append(handler.locator.latitude).toString());
		ApiRequests.requestRescueLog(null, id, longtitude, latitude, "0", localMAC, path);
	}
}
