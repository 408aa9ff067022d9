/*
 * Puts a small MP4 file in the phone folder, opens the gallery from the live screen, and waits
 * until the file list has it. It then opens the file in PreviewFragment the same way the file
 * list's tap does, presses the page's play button, and checks that the page's FNVideoView has been
 * given the file's URI and is visible.
 */
package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.zenlavik.file.FileInfo;
import com.zenlavik.video.FNVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A video of the phone folder opens in the preview, and its play button plays the file. */
@RunWith(RobolectricTestRunner.class)
public class PreviewFragmentTest {
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		ZenTestSupport.start(false);
		main = ZenTestSupport.openMain();
	}

	@After
	public void tearDown() {
		ZenTestSupport.stop();
	}

	@Test
	public void previewPlaysPhoneVideo() throws Exception {
		File video = new File(MyApplication.FOLDER_PHONE_PATH, "FILE0009.MP4");
		video.getParentFile().mkdirs();
		// Four bytes are enough for the file to be listed and to get a path to play; the content
		// is not a decodable video.
		Files.write(video.toPath(), new byte[] { 0, 0, 0, 1 });
		LiveFragment live = (LiveFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
		((View) ZenTestSupport.get(LiveFragment.class, "imgGallery", live)).performClick();
		ZenTestSupport.waitUntil(() -> FileFragment.isViewVisible() && ZenTestSupport.named("FILE0009.MP4") != null);

		// The file list's tap on a file opens it this way.
		FileInfo info = ZenTestSupport.named("FILE0009.MP4");
		PreviewFragment preview = PreviewFragment.startFragment(true, false, 0, info);
		// The pager's first page is used only once its play button exists.
		ZenTestSupport.waitUntil(() -> PreviewFragment.isViewVisible() && preview.vp.findViewById(R.id.img_play) != null);
		View page = preview.vp.getChildAt(0);
		page.findViewById(R.id.img_play).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the page starts playing 500 ms later
		FNVideoView player = (FNVideoView) page.findViewById(R.id.fnvv_preview);
		// Playing is checked by the URI of the file that the player was given.
		ZenTestSupport.waitUntil(() -> Uri.fromFile(video).toString().equals(ZenTestSupport.get(FNVideoView.class, "videoPath", player)));
		assertEquals(View.VISIBLE, player.getVisibility());
	}
}
