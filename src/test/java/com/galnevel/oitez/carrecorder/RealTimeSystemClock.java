package com.galnevel.oitez.carrecorder;

import android.os.SystemClock;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Robolectric's clock only moves forward on SystemClock.sleep, without waiting. The recorder's
 * threads poll with sleep (keep-alive, stream watch, frame pacing), so here sleep waits for real and
 * the clock is kept up with real time, as on a device.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealTimeSystemClock extends ShadowPausedSystemClock {
	private static long realStart, fakeStart;
	private static Object test;

	@Implementation
	protected static void sleep(long ms) {
		synchronized (RealTimeSystemClock.class) {
			if (test != RuntimeEnvironment.getApplication()) {	// a new test: its clock starts anew
				test = RuntimeEnvironment.getApplication();
				realStart = System.nanoTime();
				fakeStart = SystemClock.uptimeMillis();
			}
		}
		boolean interrupted = false;
		long end = System.nanoTime() + ms * 1_000_000L;
		for (long left; (left = end - System.nanoTime()) > 0;) {
			try {
				Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		synchronized (RealTimeSystemClock.class) {
			long behind = fakeStart + (System.nanoTime() - realStart) / 1_000_000L - SystemClock.uptimeMillis();
			if (behind > 0) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(behind));
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}
}
