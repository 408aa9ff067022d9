package com.zenlavik.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenlavik.LiveFragment;
import com.zenlavik.MainActivity;
import com.zenlavik.R;
import com.zenlavik.ZenTestSupport;
import com.zenlavik.file.FileInfo;
import com.zenlavik.file.FileManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zencam.ZenCamera;

/** The download queue: a transfer is paused, resumed where it stopped, and another is cancelled; one cut short fails. */
@RunWith(RobolectricTestRunner.class)
public class FNDownloadDialogTest {
	ZenCamera camera;
	MainActivity main;
	byte[] video = new byte[300000];

	@Before
	public void setUp() throws Exception {
		camera = ZenTestSupport.start(false);
		// Each byte is its index modulo 256 (index 300 gives 44), so a resumed download that
		// repeats or skips a stretch fails the byte comparison, which a constant fill would not
		// catch.
		for (int i = 0; i < video.length; i++)
			video[i] = (byte) i;
		Files.write(new File(camera.folder, ZenCamera.MEDIA + "FILE0001.MP4").toPath(), video);
		Files.write(new File(camera.folder, ZenCamera.MEDIA + "FILE0003.MP4").toPath(), video);
		main = ZenTestSupport.openMain();
		LiveFragment live = (LiveFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
		ZenTestSupport.openCameraMedia(main, live);
		// Set after browsing is done, so only the downloads that follow are slowed.
		camera.bytesPerSecond = 100000;
	}

	@After
	public void tearDown() {
		ZenTestSupport.stop();
	}

	/** The row the queue shows at position, as the list binds it. */
	private static FNDownloadDialog.ViewHolder row(int position) {
		// Read through the static field, so the dialog must already be shown; getView with a null
		// convertView binds a fresh row whose tag is its holder.
		FNDownloadDialog dialog = FNDownloadDialog.dialog;
		View view = dialog.mListAdapter.getView(position, null, dialog.lv);
		return (FNDownloadDialog.ViewHolder) view.getTag();
	}

	@Test
	public void pauseResumeAndCancel() throws Exception {
		FileInfo mp4 = ZenTestSupport.named("FILE0001.MP4"), other = ZenTestSupport.named("FILE0003.MP4");
		FileManager.getInstance().downloadFile(mp4);
		// Waits for status 2 and some bytes received, so the pause below lands mid-transfer rather
		// than before it starts.
		ZenTestSupport.waitUntil(() -> mp4.status == 2 && mp4.downloadSize > 0);
		assertTrue(FNDownloadDialog.isShowing());

		row(0).imgPause.performClick();
		assertEquals(4, mp4.status);
		ZenTestSupport.waitUntil(() -> camera.received.contains("1287 " + mp4.path));
		File part = new File(mp4.getCacheFile().getAbsolutePath() + ".tmp");
		Thread.sleep(500);
		long paused = part.length();
		Thread.sleep(500);
		assertEquals(paused, part.length());
		assertTrue(paused < video.length);

		row(0).imgPause.performClick(); // resumes from the paused length
		ZenTestSupport.waitUntil(() -> mp4.status == 3 && mp4.getLocalFile().length() == video.length);
		assertArrayEquals(video, Files.readAllBytes(mp4.getLocalFile().toPath()));

		FileManager.getInstance().downloadFile(other);
		ZenTestSupport.waitUntil(() -> other.status == 2 && other.downloadSize > 0);
		// Cancelling the second row removes its path from the queue list at once, leaving only the
		// finished first download; its partial file goes away later, so that part is awaited.
		row(1).imgCancel.performClick();
		assertEquals(Arrays.asList(mp4.path), FNDownloadDialog.list);
		ZenTestSupport.waitUntil(() -> !new File(other.getCacheFile().getAbsolutePath() + ".tmp").exists());
		assertFalse(other.getLocalFile().exists());
	}

	@Test
	public void aTransferCutShortFails() throws Exception {
		FileInfo mp4 = ZenTestSupport.named("FILE0001.MP4");
		FileManager.getInstance().downloadFile(mp4);
		ZenTestSupport.waitUntil(() -> mp4.status == 2 && mp4.downloadSize > 0);
		camera.stop(); // the camera goes off mid-transfer
		ZenTestSupport.waitUntil(() -> mp4.status == FileInfo.STATUS_FAIL);
		assertFalse(mp4.getLocalFile().exists());
	}
}
