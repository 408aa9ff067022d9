/*
 * Robolectric tests that start a RecorderDevice on the loopback address before each test, point
 * the app's gateway at it, and stop it afterwards. The first test checks that the menu shows the
 * monitor entry, opens the file and setup screens, and with gateway 0 goes straight to setup. The
 * second drives the Wi-Fi key form through a refused key, accepted keys and a device that no
 * longer answers.
 */
package com.galnevel.oitez.carrecorder;

import static com.galnevel.oitez.carrecorder.RecorderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import recorder.RecorderDevice;

/** The recorder's menu and its Wi-Fi key screen, against the recorder stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealTimeSystemClock.class)
public class CarRecorderMenuTest {
	private RecorderDevice device;

	@Before
	public void startDevice() throws Exception {
		device = RecorderDevice.start("127.0.0.1");
		// LOCALHOST sends the app's requests to the device just started. The tests switch to 0 for
		// the no-Wi-Fi case.
		setGateway(LOCALHOST);
	}

	@After
	public void stopDevice() {
		device.stop();
	}

	@Test
	public void menuOpensEachScreenAndSetupWithoutWifi() {
		MainActivity menu = openMenu();
		assertTrue(menu.findViewById(R.id.main_monitor).isShown());
		// With a working gateway, the menu starts no screen on its own.
		assertNull(shadowOf(menu).getNextStartedActivity());
		openFromMenu(R.id.main_file, FileActivity.class);
		openFromMenu(R.id.main_setup, SetupActivity.class);

		// With gateway 0, the menu opened again starts SetupActivity by itself.
		setGateway(0);
		menu = openMenu();
		assertEquals(SetupActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void setupSendsANewKeyAndRefusesAShortOne() throws Exception {
		final SetupActivity setup = openFromMenu(R.id.main_setup, SetupActivity.class);
		EditText key = (EditText) setup.findViewById(R.id.setup_key);
		// A seven-character key is refused with the invalid-key toast.
		key.setText("short12");
		setup.findViewById(R.id.setup_update).performClick();
		assertEquals(text(R.string.setup_invalid_key), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// Surrounding spaces are trimmed both in what the device stores and in the field itself.
		key.setText("  road-key-2024 ");
		setup.findViewById(R.id.setup_update).performClick();
		// The progress bar going away marks the end of the request. The wait allows up to 8000 ms.
		waitUntil(8000, () -> setup.progressBar.getVisibility() == View.GONE);
		assertEquals("road-key-2024", device.wifiKey);
		assertEquals("road-key-2024", key.getText().toString());
		// The earlier toast was reset, so null here means the accepted key raised no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		// a key may hold quotes and backslashes too
		key.setText("road\"key\\2024");
		setup.findViewById(R.id.setup_update).performClick();
		waitUntil(8000, () -> setup.progressBar.getVisibility() == View.GONE);
		assertEquals("road\"key\\2024", device.wifiKey);

		// With the device stopped, the same click must end in the no-response toast, allowed up to
		// 15 seconds.
		device.stop();
		setup.findViewById(R.id.setup_update).performClick();
		waitUntil(15000, () -> text(R.string.setup_no_response).equals(ShadowToast.getTextOfLatestToast()));
	}
}
