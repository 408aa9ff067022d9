/*
 * Walks through the avatar flow from start to finish. setUp logs a user in, opens the personal
 * profile, waits for its address request and taps the head-portrait row. It then opens the avatar
 * screen and picks the second item of its dialog, which must start a GET_CONTENT pick. The crop
 * helper hands a file back as the pick result, runs the crop screen and returns the crop's result
 * to the avatar screen. One test checks that a 300x200 red JPEG reaches the server as a 200x200
 * red square; the other checks that a file that is not a picture is reported and sends no request.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ProfileTestSupport.*;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.calrato.ljssp.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.ProfileRoutes;
import crop.CropImageActivity;

/**
 * The avatar, from the profile's head-portrait row: a gallery picture, cropped square and uploaded.
 * Real JPEG coding needs the native graphics; writing through the content resolver needs the test JVM
 * started with --add-opens=java.base/java.io=ALL-UNNAMED.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetHeadImgActivityTest {
	private BackendServer server;
	private SetHeadImgActivity head;
	/**
	 * The gallery intent started in setUp. crop answers this exact intent, so it must be the one
	 * the avatar screen started.
	 */
	private Intent pick;

	@Before
	public void setUp() throws Exception {
		// native image coding closes its files through java.io internals
		server = startServer();
		logInUser();
		MyPersonalProfileActivity profile = open(MyPersonalProfileActivity.class, fromMyInfo(R.id.my_personal_data_rv));
		// The profile must have made its address request once before its head row is tapped.
		waitUntil(() -> server.asked("/UserApi/DriverAddress") == 1);
		click(profile, R.id.my_personal_profile_head_portrait_rv);
		head = open(SetHeadImgActivity.class, waitForNext(profile));
		click(head, R.id.owner_avatar);
		// Item 1 of the latest dialog is the choice that starts the gallery pick, as the
		// GET_CONTENT assertion below confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pick = waitForNext(head);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
	}

	@After
	public void tearDown() {
		// server is still null if startServer threw, and this guard keeps tearDown from hiding
		// that failure behind a NullPointerException.
		if (server != null) {
			server.stop();
		}
	}

	/** Answers the gallery with this file and returns the crop screen's answer. */
	private Intent crop(File picked) throws Exception {
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent toCrop = waitForNext(head);
		CropImageActivity crop = open(CropImageActivity.class, toCrop);
		// If the crop screen has already finished when it opens, the done button is skipped and
		// its result is passed on unchanged.
		if (!crop.isFinishing()) {
			click(crop, R.id.btn_done);
		}
		// Hands the crop screen's own result code and data to the avatar screen as the answer to
		// the crop request.
		shadowOf(head).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		return toCrop;
	}

	@Test
	public void pickedPictureIsUploadedSquare() throws Exception {
		File picture = new File(head.getCacheDir(), "photo.jpg");
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent toCrop = crop(picture);
		// The crop request asks for its output to be written into the avatar screen's imageFile.
		assertEquals(Uri.fromFile(head.imageFile), toCrop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		waitForToast("图像上传服务器成功");
		byte[] sent = ProfileRoutes.avatarOf(server, "1001");
		Bitmap uploaded = BitmapFactory.decodeByteArray(sent, 0, sent.length);
		// A 300x200 picture comes back as 200x200, the length of its shorter side, so the crop is
		// square.
		assertEquals(200, uploaded.getWidth());
		assertEquals(200, uploaded.getHeight());
		int middle = uploaded.getPixel(100, 100);
		// The centre pixel must be close to pure red; the loose bounds allow for losses from JPEG
		// coding.
		assertTrue(Color.red(middle) > 240 && Color.green(middle) < 16 && Color.blue(middle) < 16);
	}

	@Test
	public void aFileThatIsNoPictureIsRefused() throws Exception {
		File notAPicture = new File(head.getCacheDir(), "notes.txt");
		try (FileOutputStream out = new FileOutputStream(notAPicture)) {
			out.write("not an image".getBytes("UTF-8"));
		}
		crop(notAPicture);
		waitForToast("cannot read image " + Uri.fromFile(notAPicture));
		// The CameraSetting route is never asked, so nothing was sent for the refused file.
		assertEquals(0, server.asked("/UserApi/CameraSetting"));
	}
}
