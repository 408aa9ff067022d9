/*
 * Connects the app to a ZenCamera whose card holds one file, then reads the side menu's rows. The
 * row helper finds a row by its title string in the fragment's group and child lists. One test
 * calls the list's child-click listener directly on the format row, confirms in the dialog, and
 * checks that the camera formatted once and that its media folder is empty. The other checks that
 * opening the menu to a group key no group has leaves an expanded group expanded.
 */
package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ExpandableListView;

import com.zenlavik.widget.FNAlertDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zencam.ZenCamera;

/** The side menu lists the camera's settings with their values; its format row formats the card. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuFragmentTest {
	ZenCamera camera;
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		camera = ZenTestSupport.start(false);
		// A file is put on the card before connecting, so the format has something to remove.
		Files.write(new File(camera.folder, ZenCamera.MEDIA + "FILE0001.MP4").toPath(), new byte[] { 1 });
		main = ZenTestSupport.openMain();
		ZenTestSupport.connectBehindKey(main);
	}

	@After
	public void tearDown() {
		ZenTestSupport.stop();
	}

	/** {group, child} of the row titled title, or null. */
	private int[] row(SideMenuFragment menu, int title) {
		String text = main.getString(title);
		for (int g = 0; g < menu.chileItemList.size(); g++)
			for (int c = 0; c < menu.chileItemList.get(g).size(); c++)
				if (text.equals(menu.chileItemList.get(g).get(c).firstText))
					return new int[] { g, c };
		return null;
	}

	@Test
	public void rowsShowCameraValuesAndFormatRowFormatsCard() throws Exception {
		SideMenuFragment menu = (SideMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
		ZenTestSupport.waitUntil(() -> row(menu, R.string.title_camera_format_sd) != null);
		int[] res = row(menu, R.string.title_camera_video_resolution);
		// The resolution row's second text must hold the camera's value.
		assertTrue(menu.chileItemList.get(res[0]).get(res[1]).secondText.contains("1920x1080"));

		LiveFragment live = (LiveFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
		ZenTestSupport.waitUntil(() -> ZenTestSupport.livePlays(live));
		int[] format = row(menu, R.string.title_camera_format_sd);
		// The listener is read from ExpandableListView's field and called with no view and id 0,
		// which is the same as tapping that row.
		ExpandableListView.OnChildClickListener click = (ExpandableListView.OnChildClickListener) ZenTestSupport
				.get(ExpandableListView.class, "mOnChildClickListener", menu.elv);
		click.onChildClick(menu.elv, null, format[0], format[1], 0);
		// currentDialog is read as a static field, hence the null object.
		AlertDialog dialog = (AlertDialog) ZenTestSupport.get(FNAlertDialog.class, "currentDialog", null);
		dialog.findViewById(R.id.btn1).performClick();
		// formats counts the formats the camera has done; after exactly one, the media folder is
		// empty.
		ZenTestSupport.waitUntil(() -> camera.formats == 1);
		assertEquals(0, new File(camera.folder, ZenCamera.MEDIA).list().length);
		assertTrue(camera.received.contains("4 D:"));
	}

	/** Opening the menu to a group that isn't listed, while a group with rows is expanded, changes no group. */
	@Test
	public void openingToAnAbsentGroupChangesNoGroup() throws Exception {
		SideMenuFragment menu = (SideMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
		ZenTestSupport.waitUntil(() -> row(menu, R.string.title_camera_format_sd) != null);
		int settings = row(menu, R.string.title_camera_format_sd)[0];
		menu.elv.expandGroup(settings);
		// One more than the largest group key, so no group has it; with no groups it stays 0.
		int absent = 0;
		for (SideMenuFragment.SideMenuItem group : menu.groupItemList)
			absent = Math.max(absent, group.key + 1);
		SideMenuFragment.setSideMenuOpen(absent);
		assertTrue(menu.elv.isGroupExpanded(settings));
	}
}
