package com.zenlavik.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenlavik.FileFragment;
import com.zenlavik.LiveFragment;
import com.zenlavik.MainActivity;
import com.zenlavik.MyApplication;
import com.zenlavik.R;
import com.zenlavik.ZenTestSupport;
import com.zenlavik.ctrl.CameraInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zencam.ZenCamera;

/** The camera folder screen: browse, thumbnails, download, delete, share and the phone folder. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
	ZenCamera camera;
	MainActivity main;
	LiveFragment live;
	FileManager files;
	/**
	 * Filled with the byte 7 in setUp, so a download that stops short or writes other bytes fails
	 * the length wait or the byte comparison.
	 */
	byte[] video = new byte[300000];

	@Before
	public void setUp() throws Exception {
		camera = ZenTestSupport.start(false);
		Arrays.fill(video, (byte) 7);
		// ZenCamera.MEDIA is relative to the card folder; openMedia checks that the screen ends at
		// the root path plus that same suffix.
		Files.write(new File(camera.folder, ZenCamera.MEDIA + "FILE0001.MP4").toPath(), video);
		Files.write(new File(camera.folder, ZenCamera.MEDIA + "FILE0002.JPG").toPath(), new byte[] { 1, 2, 3 });
		// Taken after start has reset the singleton field, so it is not an earlier test's
		// instance.
		files = FileManager.getInstance();
		main = ZenTestSupport.openMain();
		live = (LiveFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
	}

	@After
	public void tearDown() {
		ZenTestSupport.stop();
	}

	private FileInfo named(String name) {
		return ZenTestSupport.named(name);
	}

	private void openMedia() throws Exception {
		ZenTestSupport.openCameraMedia(main, live);
		assertEquals(CameraInfo.ROOT_PATH + ZenCamera.MEDIA, files.getCurrentPath());
	}

	@Test
	public void browseThumbnailsDownloadAndDelete() throws Exception {
		openMedia();
		FileInfo mp4 = named("FILE0001.MP4"), jpg = named("FILE0002.JPG");
		files.downloadThumb(jpg);
		// The thumbnail arrives on the app's own threads; waitUntil keeps running the main looper
		// until the cached file exists.
		ZenTestSupport.waitUntil(() -> jpg.getThumb().exists());

		files.downloadFile(mp4);
		ZenTestSupport.waitUntil(() -> mp4.getLocalFile().length() == video.length);
		assertArrayEquals(video, Files.readAllBytes(mp4.getLocalFile().toPath()));

		files.deleteFiles(main, new ArrayList<>(Arrays.asList(jpg)));
		ZenTestSupport.waitUntil(() -> named("FILE0002.JPG") == null);
		assertFalse(new File(camera.folder, ZenCamera.MEDIA + "FILE0002.JPG").exists());
		assertTrue(camera.received.contains("1281 " + jpg.path));
	}

	@Test
	public void phoneFolderListsAndSharesDownloadedFile() throws Exception {
		// Written straight into the phone folder before the screen opens, so the phone-mode list
		// shows it without any download.
		File phone = new File(MyApplication.FOLDER_PHONE_PATH, "FILE0009.JPG");
		phone.getParentFile().mkdirs();
		Files.write(phone.toPath(), new byte[] { 9 });
		((View) ZenTestSupport.get(LiveFragment.class, "imgGallery", live)).performClick();
		ZenTestSupport.waitUntil(() -> FileFragment.isViewVisible() && named("FILE0009.JPG") != null);
		assertFalse(FileFragment.isCameraMode());
		files.shareFiles(main, new ArrayList<>(Arrays.asList(named("FILE0009.JPG"))));
		// shareFiles starts a chooser whose EXTRA_INTENT holds the real send intent; its stream
		// must be the file uri of the phone copy.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(phone), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
