package com.zenlavik.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import com.zenlavik.MainActivity;
import com.zenlavik.MyApplication;
import com.zenlavik.ZenTestSupport;
import com.zenlavik.widget.FNSettingDialog;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zencam.ZenCamera;

/** CameraCtrl's error rules against the camera stand-in: a full card, a rejected token; its saved networks. */
@RunWith(RobolectricTestRunner.class)
public class CameraCtrlTest {
	ZenCamera camera;
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		camera = ZenTestSupport.start(false);
		main = ZenTestSupport.openMain();
		// a saved network whose name ends with the camera's
		MyApplication.getSharedPreferences().edit().putString("SSIDs", "MYZENCAM  ").commit();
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

	/** The camera's network is saved beside one whose name ends with it, and forgetting it leaves the other whole. */
	@Test
	public void savedNetworksKeepWholeNames() throws Exception {
		assertEquals("MYZENCAM  ZENCAM  ", MyApplication.getSharedPreferences().getString("SSIDs", ""));
		Bundle network = new Bundle();
		network.putString("ssid", "ZENCAM");
		new FNSettingDialog(main, FNSettingDialog.DIALOG_WIFI_SWITCH, network)
				.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals("MYZENCAM  ", MyApplication.getSharedPreferences().getString("SSIDs", ""));
	}
}
