package com.zenlavik.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlavik.MainActivity;
import com.zenlavik.ZenTestSupport;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zencam.ZenCamera;

/** CameraCtrl's error rules against the camera stand-in: a full card, a rejected token. */
@RunWith(RobolectricTestRunner.class)
public class CameraCtrlTest {
	ZenCamera camera;

	@Before
	public void setUp() throws Exception {
		camera = ZenTestSupport.start(false);
		MainActivity main = ZenTestSupport.openMain();
		ZenTestSupport.connectBehindKey(main);
	}

	@After
	public void tearDown() {
		ZenTestSupport.stop();
	}

	@Test
	public void fullCardRefusesRecordAndRejectedTokenDisconnects() throws Exception {
		camera.cardFull = true;
		HashMap map = CameraCtrl.startRecord();
		assertEquals(-9, map.get("error"));
		assertEquals("vf", camera.status);
		assertTrue(CameraCtrl.isConnected());

		camera.restartSession();
		map = CameraCtrl.getSetting("video_resolution");
		assertEquals(-3, map.get("error"));
		assertFalse(CameraCtrl.isConnected());
	}
}
