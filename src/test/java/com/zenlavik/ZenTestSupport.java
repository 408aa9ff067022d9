package com.zenlavik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraInfo;
import com.zenlavik.ctrl.CameraStatus;
import com.zenlavik.file.FileInfo;
import com.zenlavik.file.FileManager;
import com.zenlavik.util.WifiUtil;
import com.zenlavik.widget.FNActionBar;
import com.zenlavik.widget.FNAlertDialog;
import com.zenlavik.widget.FNToast;
import com.zenlavik.video.OnFNVideoViewListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import zencam.LicenceServer;
import zencam.ZenCamera;

/**
 * Shared by the camera tests: the camera stand-in on the ports the app hard-codes (127.0.0.1),
 * the licence stand-in, the phone on the camera's Wi-Fi at 127.0.0.1, and a connect that starts
 * behind the API-key check (the app's own connect stays refused: no key is made).
 */
public final class ZenTestSupport {
	public static ZenCamera camera;
	public static LicenceServer licence;

	private ZenTestSupport() {
	}

	/**
	 * Starts both stand-ins, gives the phone Wi-Fi "ZENCAM" at 127.0.0.1 and forgets earlier
	 * singletons. Unless onCameraWifi, the phone has no active network, so the app's own
	 * (refused) connect doesn't start on resume.
	 */
	public static ZenCamera start(boolean onCameraWifi) throws Exception {
		File sd = Files.createTempDirectory("zencam").toFile();
		camera = ZenCamera.start(sd, "127.0.0.1", 7878, 8787, 7877);
		licence = LicenceServer.start(0);
		set(Class.forName("com.zenlavik.camera.RegisterCameraTask"), "server", null, licence.url());
		set(Class.forName("com.zenlavik.camera.RemoteCamera"), "instance", null, null);
		// A fresh session socket: listener threads of an earlier test's controller keep the old one.
		set(Class.forName("com.zenlavik.camera.SessionState"), "instance", null, null);
		set(WifiUtil.class, "instance", null, null);
		// Singletons of an earlier test hold handlers of that test's main looper.
		set(FileManager.class, "fileManager", null, null);
		set(FNActionBar.class, "fnActionBar", null, null);
		set(FNAlertDialog.class, "currentDialog", null, null);
		set(FNToast.class, "toast", null, null);
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(info).setSSID("\"ZENCAM\"");
		shadowOf(wm).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007f; // 127.0.0.1
		shadowOf(wm).setDhcpInfo(dhcp);
		if (!onCameraWifi)
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		return camera;
	}

	/** The module's launcher entry: StartActivity, whose timer opens MainActivity. */
	public static MainActivity openMain() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
		Intent next = shadowOf(start).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	public static void stop() {
		if (camera != null)
			camera.stop();
		if (licence != null)
			licence.stop();
		try {
			Class<?> session = Class.forName("com.zenlavik.camera.SessionState");
			Method close = session.getDeclaredMethod("close");
			close.setAccessible(true);
			Method get = session.getDeclaredMethod("getInstance");
			get.setAccessible(true);
			close.invoke(get.invoke(null));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * What CameraCtrl.connect does after RemoteCamera's key check, done by the test: the session
	 * socket, CameraController's handshake, mode 4, then the app's own initData and initSettings.
	 */
	public static void connectBehindKey(Context context) throws Exception {
		// The phone is on the camera's Wi-Fi now (no broadcast: the app's own connect isn't run).
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		CameraCtrl.init(context);
		Class<?> rc = Class.forName("com.zenlavik.camera.RemoteCamera");
		Object remote = get(CameraCtrl.class, "mRemoteCamera", null);
		set(rc, "cameraIp", remote, "127.0.0.1");
		Class<?> session = Class.forName("com.zenlavik.camera.SessionState");
		Method getSession = session.getDeclaredMethod("getInstance");
		getSession.setAccessible(true);
		Method open = session.getDeclaredMethod("connect", String.class, int.class, int.class);
		open.setAccessible(true);
		assertTrue((Boolean) open.invoke(getSession.invoke(null), "127.0.0.1", 7878, 10000));
		Object controller = get(rc, "wifiDirectConnection", remote);
		Method connect = controller.getClass().getDeclaredMethod("connect", boolean.class);
		connect.setAccessible(true);
		HashMap map = (HashMap) connect.invoke(controller, true);
		assertTrue(map.toString(), map.get("error").equals(0));
		set(rc, "connectionMode", remote, 4);
		CameraInfo.CONNECT_IP = "127.0.0.1";
		CameraInfo.CHIP = (String) map.get("chip");
		CameraInfo.BRAND = (String) map.get("brand");
		CameraInfo.MODEL = (String) map.get("model");
		CameraInfo.ROOT_PATH = (String) map.get("root_path");
		CameraInfo.SEC_POSTFIX = ((String) map.get("sec_postfix")).toLowerCase();
		assertTrue(CameraCtrl.initData());
		assertTrue(CameraCtrl.initSettings());
	}

	/**
	 * The player stand-in has no decoder and never reaches "playing"; the live screen keeps its
	 * busy overlay until it does. This plays the decoder's part: the screen's player listener
	 * hears onPlaying. True once the app's last camera command has ended and the overlay is gone.
	 */
	public static boolean livePlays(LiveFragment live) throws Exception {
		if (!CameraStatus.isSettingReady(false, false))
			return false; // the app's last camera command hasn't ended
		if (live.llBusy.getVisibility() == View.VISIBLE)
			((OnFNVideoViewListener) get(LiveFragment.class, "onFNVideoViewListener", live)).onPlaying(live.fnvv);
		shadowOf(Looper.getMainLooper()).idle();
		return live.llBusy.getVisibility() != View.VISIBLE;
	}

	/** The file of that name in the folder the file screen shows, or null. */
	public static FileInfo named(String name) {
		for (FileInfo info : FileManager.getInstance().getFileList())
			if (info.name.equals(name))
				return info;
		return null;
	}

	/** Connects, opens the camera folder from the live screen's gallery button, then DCIM/100MEDIA/. */
	public static void openCameraMedia(MainActivity main, LiveFragment live) throws Exception {
		FileManager files = FileManager.getInstance();
		connectBehindKey(main);
		waitUntil(() -> livePlays(live));
		((View) get(LiveFragment.class, "imgGallery", live)).performClick();
		waitUntil(() -> FileFragment.isViewVisible() && named("DCIM/") != null);
		// The list is filled before the app ends its load, and a load is refused while one runs.
		waitUntil(() -> files.loadFolder(main, named("DCIM/").path, true, false));
		waitUntil(() -> named("100MEDIA/") != null);
		waitUntil(() -> files.loadFolder(main, named("100MEDIA/").path, true, false));
		waitUntil(() -> named("FILE0001.MP4") != null && !(Boolean) get(FileManager.class, "flag_loading", files));
	}

	/** Runs the main looper until cond holds (the app works on its own threads). */
	public static void waitUntil(Callable<Boolean> cond) throws Exception {
		waitUntil(cond, 30000);
	}

	public static void waitUntil(Callable<Boolean> cond, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!cond.call()) {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	public static Object get(Class<?> c, String name, Object on) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(on);
	}

	public static void set(Class<?> c, String name, Object on, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(on, value);
	}
}
