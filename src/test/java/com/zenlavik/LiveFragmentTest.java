/*
 * Opens the main screen connected to a ZenCamera, then checks the live fragment. One test checks
 * the stream URL and the status it shows. The other records, stops and takes a photo, each time
 * reading the fragment's state, CameraInfo's fields and the camera's own state and files. Each
 * click waits until the live view plays again.
 */
package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenlavik.ctrl.CameraInfo;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zencam.ZenCamera;

/** The live screen against the camera stand-in, connected behind the API-key check. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {
	ZenCamera camera;
	MainActivity main;
	LiveFragment live;

	@Before
	public void setUp() throws Exception {
		// start(false) gives the camera that the app connects to.
		camera = ZenTestSupport.start(false);
		main = ZenTestSupport.openMain();
		// The live fragment is looked up only after the connect, which goes through the API-key
		// check.
		ZenTestSupport.connectBehindKey(main);
		live = (LiveFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
	}

	@After
	public void tearDown() {
		ZenTestSupport.stop();
	}

	@Test
	public void liveViewPlaysCameraUrlAndShowsStatus() throws Exception {
		// videoPath is read through ZenTestSupport.get, from the class of the fnvv object.
		ZenTestSupport.waitUntil(() -> "rtsp://127.0.0.1/live".equals(ZenTestSupport.get(live.fnvv.getClass(), "videoPath", live.fnvv)));
		assertEquals("30P", live.txtResolution.getText().toString());
		assertEquals("1920x1080", live.txtResolutionMsg.getText().toString());
		assertEquals(View.INVISIBLE, live.rlReconnect.getVisibility());
	}

	@Test
	public void recordStartStopAndPhoto() throws Exception {
		ZenTestSupport.waitUntil(() -> ZenTestSupport.livePlays(live));
		live.imgCtrl.performClick();
		// The first click on imgCtrl starts recording, seen both in the app's status and in the
		// recording bar.
		ZenTestSupport.waitUntil(() -> "record".equals(CameraInfo.STATUS) && live.llRecording.getVisibility() == View.VISIBLE);
		assertEquals("record", camera.status);

		ZenTestSupport.waitUntil(() -> ZenTestSupport.livePlays(live));
		live.imgCtrl.performClick();
		// A stop writes the recording as FILE0001.MP4 in the camera's media folder.
		File video = new File(camera.folder, ZenCamera.MEDIA + "FILE0001.MP4");
		ZenTestSupport.waitUntil(() -> video.exists() && !"record".equals(CameraInfo.STATUS));
		assertTrue(camera.received.contains("514"));

		ZenTestSupport.waitUntil(() -> ZenTestSupport.livePlays(live));
		live.imgPhoto.performClick();
		// The photo button switches the mode; the same control button then takes the picture,
		// saved as FILE0002.JPG.
		ZenTestSupport.waitUntil(() -> "photo".equals(CameraInfo.MODE) && ZenTestSupport.livePlays(live));
		live.imgCtrl.performClick();
		ZenTestSupport.waitUntil(() -> new File(camera.folder, ZenCamera.MEDIA + "FILE0002.JPG").exists());
		assertTrue(camera.received.contains("769"));
	}
}
