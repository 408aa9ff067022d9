/*
 * Runs on the Timer's thread and only posts message 1, so the dialog and navigation work run on
 * the handler's thread.
 */
package talvifen.toyota.util;

import android.os.Handler;

import java.util.TimerTask;

class LocateTimeoutTask extends TimerTask {

	final EmergencyLocator	locator;
	private final Handler	handler;

	LocateTimeoutTask(EmergencyLocator emergencyLocator, Handler h)
	{
		locator = emergencyLocator;
		handler = h;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(1);
	}
}
