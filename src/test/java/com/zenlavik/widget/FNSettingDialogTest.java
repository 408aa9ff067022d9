package com.zenlavik.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavik.LiveFragment;
import com.zenlavik.MainActivity;
import com.zenlavik.MyApplication;
import com.zenlavik.R;
import com.zenlavik.ZenTestSupport;
import com.zenlavik.ctrl.CameraInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zencam.ZenCamera;

/** Each camera setting dialog of the side menu shows the camera's value and changes it on the camera. */
@RunWith(RobolectricTestRunner.class)
public class FNSettingDialogTest {
	ZenCamera camera;
	MainActivity main;
	LiveFragment live;

	@Before
	public void setUp() throws Exception {
		// The phone starts with no active network and is connected behind the key check, so the
		// app's own refused connect never runs.
		camera = ZenTestSupport.start(false);
		main = ZenTestSupport.openMain();
		ZenTestSupport.connectBehindKey(main);
		live = (LiveFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
	}

	@After
	public void tearDown() {
		ZenTestSupport.stop();
	}

	/** Opens the dialog as the side menu row does, checks its preselection, picks `pick` and confirms. */
	private void change(int type, String key, int pick) throws Exception {
		FNSettingDialog dialog = new FNSettingDialog(main, type, null);
		String[] options = camera.options.get(key);
		// The preselection is checked by index: the position of the camera's current value in its
		// option list; the key is the message, so a failure names the setting.
		assertEquals(key, Arrays.asList(options).indexOf(camera.settings.get(key)), dialog.dialogSelect);
		// The list is FNDialog's private lv field; the row view for option pick is bound fresh and
		// clicked.
		ListView lv = (ListView) ZenTestSupport.get(FNDialog.class, "lv", dialog);
		lv.getAdapter().getView(pick, null, lv).performClick();
		confirm(dialog, () -> options[pick].equals(camera.settings.get(key)));
	}

	/** Confirms the open dialog once the app is ready for it, and waits until the camera has what it was sent. */
	private void confirm(FNSettingDialog dialog, Callable<Boolean> sent) throws Exception {
		// Each confirm starts only after the app's previous camera command has ended and the busy
		// overlay is gone.
		ZenTestSupport.waitUntil(() -> ZenTestSupport.livePlays(live));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ZenTestSupport.waitUntil(sent);
	}

	@Test
	public void settingDialogsReadAndChangeCameraSettings() throws Exception {
		// at the new live resolution the camera records at another frame rate: the live screen shows it
		camera.settings.put("video_resolution", "1280x720 60P 16:9");
		change(FNSettingDialog.DIALOG_CAMERA_STREAMING_RESOLUTION, "live_resolution", 1);
		// txtResolution shows the frame-rate part of the video resolution planted above, 60P from
		// 1280x720 60P 16:9, not the live resolution just picked.
		TextView frameRate = (TextView) ZenTestSupport.get(LiveFragment.class, "txtResolution", live);
		ZenTestSupport.waitUntil(() -> "60P".equals(frameRate.getText().toString()));
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_RESOLUTION, "video_resolution", 1);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_QUALITY, "video_quality", 2);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_TIMELAPSE, "timelapse_video", 1);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_STAMP, "video_stamp", 0);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_STAMP_DATE, "video_stamp_date", 0);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_STAMP_TIME, "video_stamp_time", 0);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_STAMP_DRIVERID, "video_stamp_driverid", 0);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_DATE_PRINT, "video_date_print", 0);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_HDR, "video_hdr", 0);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_EV, "video_ev", 2);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_AUDIO, "microphone", 1);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_MOTION_DET, "video_motion_det", 0);
		change(FNSettingDialog.DIALOG_CAMERA_AUTO_RECORD, "auto_record", 0);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_CYCLIC, "video_loop_rec", 3);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_CYCLIC_1, "video_cyclic_1", 0);
		change(FNSettingDialog.DIALOG_CAMERA_PIP_STYLE, "pip_style", 1);
		change(FNSettingDialog.DIALOG_CAMERA_PHOTO_RESOLUTION, "photo_size", 1);
		change(FNSettingDialog.DIALOG_CAMERA_PHOTO_QUALITY, "photo_quality", 1);
		// Leaves photo time-lapse at option 1, the state the capture mode step below depends on.
		change(FNSettingDialog.DIALOG_CAMERA_PHOTO_TIMELAPSE, "timelapse_photo", 1);
		change(FNSettingDialog.DIALOG_CAMERA_PHOTO_STAMP, "photo_stamp", 0);
		change(FNSettingDialog.DIALOG_CAMERA_PHOTO_STAMP_DATE, "photo_stamp_date", 0);
		change(FNSettingDialog.DIALOG_CAMERA_PHOTO_STAMP_TIME, "photo_stamp_time", 0);
		change(FNSettingDialog.DIALOG_CAMERA_PHOTO_STAMP_DRIVERID, "photo_stamp_driverid", 0);
		// photo time-lapse is on: the capture mode dialog turns it off first
		change(FNSettingDialog.DIALOG_CAMERA_CAPTURE_MODE, "capture_mode", 2);
		assertEquals("off", camera.settings.get("timelapse_photo"));
		change(FNSettingDialog.DIALOG_CAMERA_GPS, "gps", 0);
		change(FNSettingDialog.DIALOG_CAMERA_GPS_VOICE, "gps_voice", 0);
		change(FNSettingDialog.DIALOG_CAMERA_FCWS, "fcws", 0);
		change(FNSettingDialog.DIALOG_CAMERA_LDWS, "ldws", 0);
		change(FNSettingDialog.DIALOG_CAMERA_AUTO_POWEROFF, "auto_poweroff", 2);
		change(FNSettingDialog.DIALOG_CAMERA_SENSOR_SENSITIVITY, "gsensor", 3);
		change(FNSettingDialog.DIALOG_CAMERA_TV_MODE, "video_standard", 1);
		change(FNSettingDialog.DIALOG_CAMERA_LANGUAGE, "language", 1);
		// The language choice is also stored as an index in the app's preferences, so that is
		// awaited too.
		ZenTestSupport.waitUntil(() -> MyApplication.getSharedPreferences().getInt("language", 0) == 1);
	}

	@Test
	public void wifiModeKeptWhileThePhoneIsOnWifiEndsTheSetting() throws Exception {
		camera.settings.put("wifi_mode", "ap");
		camera.options.put("wifi_mode", new String[] { "ap", "station" });
		CameraInfo.WIFI_MODE_OPTIONS = "ap;station";
		CameraInfo.WIFI_MODE = "ap";
		CameraInfo.CONNECT_SSID = "zencam";
		change(FNSettingDialog.DIALOG_CAMERA_WIFI_MODE, "wifi_mode", 0);
		// Picking the mode already set must still end with the same toast text the other tests
		// wait for and a playing live screen.
		ZenTestSupport.waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && ZenTestSupport.livePlays(live));
	}

	@Test
	public void textCachingClockAndResetDialogs() throws Exception {
		FNSettingDialog caching = new FNSettingDialog(main, FNSettingDialog.DIALOG_CAMERA_STREAMING_CACHING, null);
		assertEquals(3, caching.sb.getProgress()); // 500 ms
		caching.sb.setProgress(10);
		confirm(caching, () -> MyApplication.getSharedPreferences().getInt("streaming_caching", 500) == 1200);

		FNSettingDialog driver = new FNSettingDialog(main, FNSettingDialog.DIALOG_CAMERA_DRIVERID, null);
		assertEquals("A1234", driver.edText.getText().toString());
		driver.edText.setText("");
		assertFalse(driver.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled()); // 1 to 9 characters
		driver.edText.setText("B42");
		confirm(driver, () -> "B42".equals(camera.settings.get("driverid")));

		camera.settings.put("camera_clock", "2000-01-01 00:00:00");
		FNSettingDialog clock = new FNSettingDialog(main, FNSettingDialog.DIALOG_CAMERA_CLOCK, null);
		assertEquals(0, clock.dialogSelect); // synchronised by the phone
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Confirming must put the phone's date over the planted year-2000 value; only the
		// yyyy-MM-dd prefix is compared, since the seconds differ.
		confirm(clock, () -> camera.settings.get("camera_clock").startsWith(today));

		confirm(new FNSettingDialog(main, FNSettingDialog.DIALOG_CAMERA_RESET, null),
				() -> camera.received.contains("2 default_setting on"));

		// a new Wi-Fi name and password go to the camera, and the phone saves the camera's new network
		ZenTestSupport.waitUntil(() -> ZenTestSupport.livePlays(live)); // settings read again after the reset
		FNSettingDialog wifi = new FNSettingDialog(main, FNSettingDialog.DIALOG_CAMERA_WIFI_INFO, null);
		assertEquals("zencam", wifi.edSsid.getText().toString());
		wifi.edSsid.setText("MYCAM_5G");
		wifi.edPassword.setText("pass-20");
		assertFalse(wifi.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled()); // 8 to 32 characters
		// Ten characters, inside the 8 to 32 range that pass-20 at seven missed.
		wifi.edPassword.setText("pass-2026x");
		// Cleared so the toast wait below can't be met by a toast left from the reset.
		ShadowToast.reset();
		WifiManager wm = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// WifiManager keeps SSIDs wrapped in double quotes, so the new network is matched in that
		// form.
		confirm(wifi, () -> wm.getConfiguredNetworks().stream().anyMatch(c -> "\"MYCAM_5G\"".equals(c.SSID)));
		ZenTestSupport.waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("MYCAM_5G", camera.settings.get("wifi_ssid"));
		assertEquals("pass-2026x", camera.settings.get("wifi_password"));
	}
}
