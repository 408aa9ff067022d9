/*
 * Runs when ClickStatistics reports a contact phone. It sends a rescue log with the first login's
 * terminal id, the fragment's longitude and latitude as strings, a location parameter built from
 * the activity, and the reported phone.
 */
package talvifen.toyota.ui.activity;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api2.ApiRequests;
import talvifen.toyota.util.Logger;
import talvifen.toyota.util.ClickStatistics;

class MainHomeCallback implements ClickStatistics.ContactCallback {

	final MainHomeHandler	handler;

	MainHomeCallback(MainHomeHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(String phone) {
		// 上传位置
		String terminalid = CoreConfig.listUserLoginData.get(0).getTerminalid();
		String contactPhone = ClickStatistics.buildLocationParam(handler.fragment.getActivity());
		// Coordinates are read from the fragment when the result arrives, so they hold whatever it
		// last stored.
		String longitude = new StringBuilder().append(handler.fragment.longitude).toString();
		String latitude = new StringBuilder().append(handler.fragment.latitude).toString();
		Logger.debug("Map", new StringBuilder().append(handler.fragment.longitude).append(",").append(handler.fragment.latitude).toString());
		ApiRequests.requestRescueLog(handler.fragment, terminalid, longitude, latitude, "0", contactPhone, phone);
	}
}
