/*
 * Treats a call made within 800 ms of the last accepted call as a fast click; rejected calls do
 * not restart the timer.
 */
package talvifen.toyota.util;

public class ClickThrottle {

	private static long lastClickTime;

	public static boolean isFastClick() {
		long now = System.currentTimeMillis();
		long timeInterval = now - lastClickTime;
		if (0 < timeInterval && timeInterval < 800) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
