/*
 * Tests the driving box screens in Robolectric against a BackendServer with a logged-in user:
 * binding a box to a car by scanning a QR code, unbinding it with the account password, the
 * connection check and the gesture lock. The server's device bindings live in
 * WebRoutes.state(server).carDevices, which tests read after a screen acts or fill in before a
 * screen opens. Scanning is driven by a generated QR frame fed to the capture screen's camera, and
 * gestures by touch events drawn across the pattern pad; the main looper is idled so that the
 * screens' posted work runs.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrato.ljssp.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.WebRoutes;
import talvifen.toyota.zxing.activity.MipcaActivityCapture;
import talvifen.toyota.zxing.camera.CameraManager;

/** The driving box: binding a car's device by its QR code, unbinding it, its connection; the gesture lock. */
@RunWith(RobolectricTestRunner.class)
public class DrivingBoxTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		logIn("13800000001", "123456");
		((android.media.AudioManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The car chooser of the driving box: an unbound car goes to binding, a bound one to the box's home. */
	private static Intent chooseCar() throws Exception {
		// With this goPage, tapping a row chooses between binding and the box's home, and the
		// intent returned tells which one.
		MyCarRecordActivity cars = open(MyCarRecordActivity.class,
				new Intent().putExtra("goPage", "myWisdomByDrivingBoxLayout"));
		ListView list = (ListView) cars.findViewById(R.id.my_car_record_mylistView);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		return waitForNext(cars);
	}

	@Test
	public void scanBindsBoxToCar() throws Exception {
		WisdomStartBindActivity start = open(WisdomStartBindActivity.class, chooseCar());
		click(start, R.id.wisdom_bind_next_button_linear);
		MipcaActivityCapture scan = open(MipcaActivityCapture.class, waitForNext(start));
		showCode(scan, "QZ20481");
		waitUntil(scan::isFinishing);
		assertEquals("QZ20481", WebRoutes.state(server).carDevices.get("1"));
		// Once the device is bound, the same chooser leads to the box's home instead of to
		// binding.
		assertEquals(WisdomByDrivingBoxActivity.class.getName(), chooseCar().getComponent().getClassName());
	}

	@Test
	public void unbindAsksPassword() throws Exception {
		// The device is bound on the server before the details screen opens, so the unbind button
		// has a device to remove.
		WebRoutes.state(server).carDevices.put("1", "QZ20481");
		MyCarRecordDetailsActivity details = open(MyCarRecordDetailsActivity.class, new Intent().putExtra("vehicleId", "1"));
		click(details, R.id.my_code_car_lv);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		VerifyPasswordActivity verify = open(VerifyPasswordActivity.class, waitForNext(details));
		type(verify, R.id.login_edit_password, "654321");
		click(verify, R.id.commit_linear);
		// A wrong password leaves the device bound; only the right one unbinds it.
		waitForToast("密码错误");
		type(verify, R.id.login_edit_password, "123456");
		click(verify, R.id.commit_linear);
		waitForToast("设备解绑成功");
		assertFalse(WebRoutes.state(server).carDevices.containsKey("1"));
	}

	@Test
	public void connectionCheckShowsOnline() throws Exception {
		DeviceConnectedActivity check = open(DeviceConnectedActivity.class, new Intent().putExtra("CarId", "1"));
		// Before the check runs, the result shows the null text.
		assertEquals(check.getString(R.string.device_connected_null), text(check, R.id.tv_device_connected_result));
		click(check, R.id.ll_confirm);
		waitUntil(() -> check.getString(R.string.device_connected_ok).equals(text(check, R.id.tv_device_connected_result)));
		click(check, R.id.ll_confirm);
		Intent next = waitForNext(check);
		assertEquals(WisdomByDrivingBoxActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("CarId"));
	}

	@Test
	public void gestureIsSetThenVerified() throws Exception {
		WisdomGestureSetActivity set = open(WisdomGestureSetActivity.class,
				new Intent().putExtra("CarId", "1").putExtra("ToActivity", "LocationActivity"));
		// The pad is child 0 of gestureView, and two points are too few to make a pattern.
		draw(set.gestureView.getChildAt(0), 1, 2);
		assertEquals(set.getString(R.string.wisdom_gesture_soshort_text), text(set, R.id.wisdom_put_text));
		// The same four points drawn twice set the pattern: once to enter it and once to confirm
		// it.
		draw(set.gestureView.getChildAt(0), 1, 2, 3, 5);
		draw(set.gestureView.getChildAt(0), 1, 2, 3, 5);
		assertEquals(set.getString(R.string.wisdom_gesture_setsuccess_text), text(set, R.id.wisdom_put_text));
		// Advances the clock one second so that the delayed start of the ToActivity screen runs.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(LocationActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

		WisdomGestureVerifyActivity verify = open(WisdomGestureVerifyActivity.class,
				new Intent().putExtra("CarId", "1").putExtra("ToActivity", "HistoricalTrackActivity"));
		draw(verify.gestureView.getChildAt(0), 7, 8, 9);
		// After one wrong pattern, the number appended to the error text is 4.
		assertEquals(verify.getString(R.string.wisdom_gesture_verify_pwd_error_text) + 4, text(verify, R.id.wisdom_put_text));
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		draw(verify.gestureView.getChildAt(0), 1, 2, 3, 5);
		Intent next = shadowOf(verify).getNextStartedActivity();
		assertEquals(HistoricalTrackActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("CarId"));

		// five wrong patterns: the account password is asked, and the destination is kept for the new pattern
		WisdomGestureVerifyActivity locked = open(WisdomGestureVerifyActivity.class,
				new Intent().putExtra("CarId", "1").putExtra("ToActivity", "LocationActivity"));
		for (int i = 0; i < 5; i++) {
			draw(locked.gestureView.getChildAt(0), 7, 8, 9);
			shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		}
		next = shadowOf(locked).getNextStartedActivity();
		assertEquals(VerifyPasswordActivity.class.getName(), next.getComponent().getClassName());
		// The ToActivity extra is passed on to the password screen.
		assertEquals("LocationActivity", next.getStringExtra("ToActivity"));
	}

	/** A finger drawn through these points (1 to 9, rows of the 3x3 grid). */
	private static void draw(View pad, int... points) {
		// Cells are square, a third of the pad's shorter side, and the grid is centred. For a
		// 300x300 pad the cell is 100, so point 5 (p=4) lands at (150, 150) and point 3 (p=2) at
		// (250, 50).
		float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			int p = points[i] - 1;
			float x = (pad.getWidth() - 3 * cell) / 2 + (p % 3 + 0.5f) * cell;
			float y = (pad.getHeight() - 3 * cell) / 2 + (p / 3 + 0.5f) * cell;
			// The first point presses down and the rest move, all with the same time stamp; the
			// last point also lifts the finger.
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == points.length - 1) {
				pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Runs whatever the touch handling posted, so the text checked next is current.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows the camera a frame holding this QR code (as WebToolsTest does). */
	private static void showCode(MipcaActivityCapture scan, String text) throws Exception {
		scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
		// Reads CameraManager's camera field through reflection to reach the shadow camera that
		// the preview callback runs on.
		Field f = CameraManager.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(CameraManager.get());
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is a square as tall as the preview, drawn at the left edge of the frame.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		// This is a YUV 4:2:0 frame: width*height luma bytes, then half as many chroma bytes. For
		// 640x480 that is 307200 + 153600 = 460800. Only the luma bytes are written, and the
		// chroma bytes stay 0.
		byte[] yuv = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// A pixel is black (0) where the QR module is set and white everywhere else,
				// including the area to the right of the code.
				yuv[y * size.width + x] = x < qr.getWidth() && qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(yuv);
	}
}
