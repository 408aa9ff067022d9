package talvifen.toyota.util;

import android.content.DialogInterface;

import java.util.Timer;

class LocateDismissListener implements DialogInterface.OnDismissListener {

	final EmergencyLocator	locator;
	private final Timer		timer;

	LocateDismissListener(EmergencyLocator emergencyLocator, Timer timer2)
	{
		locator = emergencyLocator;
		timer = timer2;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		timer.cancel();
		// Dismissed before the timeout, the handler never runs, so the location is stopped here.
		if (locator.locationClient != null)
			locator.locationClient.stop();
	}
}
