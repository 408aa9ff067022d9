package talvifen.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.ProfileRoutes;
import talvifen.core.net.util.Constants;

/** The image-upload screen (nothing in the app starts it): a photo, the system crop, the upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// native image coding closes its files through java.io internals
		server = BackendServer.start(0);
		Constants.ServerSettings.host = server.url();
	}

	@After
	public void tearDown() {
		// Stays null when start threw, so stop is skipped.
		if (server != null) {
			server.stop();
		}
	}

	/** The device's media scanner, which an app targeting SDK 23 asks about a file uri handed to the camera. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void photoIsCroppedAndUploaded() throws Exception {
		// Registered under MediaStore.AUTHORITY before the activity is built, so requests to that
		// authority reach MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		screen.findViewById(talvifen.core.R.id.button2).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The capture intent's EXTRA_OUTPUT is a file uri; its path is where the photo must be
		// written.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Encoded natively, as the GraphicsMode annotation enables, so the upload later
			// decodes to a real 120-pixel-wide image.
			Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data intent; the screen must rely on the file it named in
		// EXTRA_OUTPUT.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop also returns no data; the upload starts from here.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
		// Waits up to 30 seconds, idling the main looper between 20 ms sleeps; the assert after
		// the loop reports a timeout.
		long end = System.currentTimeMillis() + 30000;
		while (!"图像上传服务器成功".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("图像上传服务器成功", ShadowToast.getTextOfLatestToast());
		byte[] sent = ProfileRoutes.uploads(server).get(0);
		assertEquals(120, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
		// The photo file must be removed once the upload has succeeded.
		assertTrue(!photo.exists());
	}
}
