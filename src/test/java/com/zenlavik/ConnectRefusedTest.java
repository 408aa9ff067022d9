package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own connect: no API key in the manifest, so the camera is refused and the dialog says so. */
@RunWith(RobolectricTestRunner.class)
public class ConnectRefusedTest {

	@Before
	public void setUp() throws Exception {
		ZenTestSupport.start(true);
	}

	@After
	public void tearDown() {
		ZenTestSupport.stop();
	}

	@Test
	public void connectDialogShowsRefusalAndKeyServerRefuses() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ZenTestSupport.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// Resuming on the camera's Wi-Fi opens the connect dialog: discovery finds the stand-in.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final String refused = main.getString(R.string.msg_camera_disconnect);
		ZenTestSupport.waitUntil(() -> main.txtSecond != null && refused.equals(main.txtSecond.getText().toString()));
		assertEquals(main.getString(R.string.title_camera_switch), main.nowDialog.getTitle());
		assertEquals("ZENCAM", main.txtFirst.getText().toString());

		// The key check refused before any command reached the camera, and the key server refused too.
		assertTrue(ZenTestSupport.camera.received.toString(), ZenTestSupport.camera.received.isEmpty());
		ZenTestSupport.waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(main)
				.getInt("setting_type", 0) == 723483);
		assertTrue(ZenTestSupport.licence.received.get(0).startsWith("/v1/auth/client"));
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertTrue(!main.nowDialog.isVisible());
	}
}
