/*
 * Robolectric tests of the file screen against a RecorderDevice on loopback. Each test opens the
 * screen from the menu and reads the list through its adapter, building row views to read names
 * and check states. The first test downloads a photo by selection and menu, downloads and opens
 * another by long press, and deletes one after confirming. It checks the local data folder and the
 * device's folders map each time. The second covers a name with a parent-directory step, a file
 * removed from the device, and a refresh the device does not answer.
 */
package com.galnevel.oitez.carrecorder;

import static com.galnevel.oitez.carrecorder.RecorderTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import recorder.RecorderDevice;

/** The file screen against the recorder stand-in: list a recorder folder, download, open, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealTimeSystemClock.class)
public class FileActivityTest {
	private RecorderDevice device;
	private FileActivity files;
	private ListView list;

	@Before
	public void open() throws Exception {
		device = RecorderDevice.start("127.0.0.1");
		setGateway(LOCALHOST);
		files = openFromMenu(R.id.main_file, FileActivity.class);
		list = (ListView) files.findViewById(R.id.file_list);
	}

	@After
	public void stopDevice() {
		device.stop();
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view, so assertions read what the
	 * adapter shows at that position without relying on the ListView's children.
	 */
	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private List<String> shown() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) row(i).findViewById(R.id.file_name)).getText().toString());
		}
		return names;
	}

	private void tap(int position) {
		// The position is also passed as the item id.
		list.performItemClick(row(position), position, position);
	}

	private void waitIdle() throws Exception {
		// The progress bar going away marks the end of each network step, allowed up to 10
		// seconds.
		waitUntil(10000, () -> files.progressBar.getVisibility() == View.GONE);
	}

	@Test
	public void listDownloadOpenAndDeleteRecorderFiles() throws Exception {
		// The root list holds the local-files entry followed by the device's two folders, so index
		// 2 is the photo folder.
		assertEquals(Arrays.asList("本机文件", "/video", "/photo"), shown());
		tap(2);
		waitIdle();
		// The folder's two photos are listed in descending name order.
		assertEquals(Arrays.asList("20240502-091500.jpg", "20240501-083000.jpg"), shown());

		// select the older photo and download it
		tap(1);
		// In a device folder, a tap toggles the row's checkbox instead of opening the file.
		assertTrue(((android.widget.CheckBox) row(1).findViewById(R.id.file_state)).isChecked());
		shadowOf(files).clickMenuItem(R.id.file_download);
		waitIdle();
		// The download lands in the data folder under the same name, and its bytes must equal the
		// device's copy.
		File local = new File(MainApplication.getDataPath(), "20240501-083000.jpg");
		assertArrayEquals(device.folders.get("/photo").get(local.getName()), Files.readAllBytes(local.toPath()));
		// file_loaded becomes visible on a row once its file exists locally.
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.file_loaded).getVisibility());

		// a long press downloads the other photo and opens it in a viewer
		list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
		waitIdle();
		// The long press both downloads and starts an ACTION_VIEW intent with the JPEG MIME type
		// and the local file's path.
		Intent view = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/jpeg", view.getType());
		assertEquals(new File(MainApplication.getDataPath(), "20240502-091500.jpg").getPath(), view.getData().getPath());
		assertTrue(new File(view.getData().getPath()).length() > 0);

		// delete the newer photo on the recorder after confirming
		tap(0);
		// Deletion happens only after the dialog's positive button; the list is then reloaded from
		// the device.
		shadowOf(files).clickMenuItem(R.id.file_delete);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitIdle();
		assertEquals(Arrays.asList("20240501-083000.jpg"), shown());
		assertFalse(device.folders.get("/photo").containsKey("20240502-091500.jpg"));
		// Toasts were never reset in this test, so null means none of the steps raised one.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedListAndDownloadsAreReported() throws Exception {
		byte[] photo = device.folders.get("/photo").get("20240501-083000.jpg");
		// The same bytes are added under a name containing a parent-directory step, to check that
		// the download path stays inside the data folder.
		device.folders.get("/photo").put("../escape.jpg", photo);
		tap(2);
		waitIdle();
		// In descending order a name starting with '.' sorts after the digit names, so it becomes
		// row 2.
		assertEquals("../escape.jpg", shown().get(2));

		// a name leading out of the data folder is not written
		list.getOnItemLongClickListener().onItemLongClick(list, row(2), 2, 2);
		waitIdle();
		assertEquals(text(R.string.file_download_error), ShadowToast.getTextOfLatestToast());
		// The check looks one level up, where the parent step would have led.
		assertFalse(new File(MainApplication.getDataPath().getParentFile(), "escape.jpg").exists());

		// a file gone from the recorder leaves nothing behind
		ShadowToast.reset();
		// The list still shows the removed file, so its download request fails. The assertion
		// below checks that no partial local file is left behind.
		device.folders.get("/photo").remove("20240502-091500.jpg");
		list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
		waitIdle();
		assertEquals(text(R.string.file_download_error), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(MainApplication.getDataPath(), "20240502-091500.jpg").exists());

		// no answer to the list request
		ShadowToast.reset();
		// With the device stopped, a refresh must empty the list and raise the no-response toast.
		device.stop();
		shadowOf(files).clickMenuItem(R.id.file_refresh);
		waitIdle();
		assertEquals(text(R.string.file_no_response), ShadowToast.getTextOfLatestToast());
		// The adapter is emptied rather than left holding the old rows.
		assertEquals(0, list.getAdapter().getCount());
	}
}
