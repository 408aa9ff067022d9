package com.galnevel.oitez.carrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared by the recorder tests: the Wi-Fi gateway, opening screens from the menu, waiting. */
final class RecorderTestSupport {

	private RecorderTestSupport() {
	}

	/** The phone's Wi-Fi gateway, where the recorder answers: 127.0.0.1, or 0 for no Wi-Fi. */
	static void setGateway(int gateway) {
		DhcpInfo info = new DhcpInfo();
		info.gateway = gateway;
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setDhcpInfo(info);
	}

	static final int LOCALHOST = 0x0100007F;

	/** The menu as the launcher opens it. */
	static MainActivity openMenu() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Clicks a menu button: the intent of the screen it starts. */
	static Intent startedFromMenu(int button, Class<? extends Activity> screen) {
		MainActivity menu = openMenu();
		menu.findViewById(button).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertTrue(menu.isFinishing());
		return next;
	}

	/** Clicks a menu button and opens the screen it starts. */
	static <T extends Activity> T openFromMenu(int button, Class<T> screen) {
		return Robolectric.buildActivity(screen, startedFromMenu(button, screen)).setup().get();
	}

	/** Runs the main looper until cond holds; the recorder's work runs on its own threads. */
	static void waitUntil(long millis, Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
