package com.zenlavik.widget;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;

import com.zenlavik.LiveFragment;
import com.zenlavik.MainActivity;
import com.zenlavik.R;
import com.zenlavik.ZenTestSupport;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zencam.ZenCamera;

/** Each camera setting dialog of the side menu shows the camera's value and changes it on the camera. */
@RunWith(RobolectricTestRunner.class)
public class FNSettingDialogTest {
	ZenCamera camera;
	MainActivity main;
	LiveFragment live;

	@Before
	public void setUp() throws Exception {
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
		ZenTestSupport.waitUntil(() -> ZenTestSupport.livePlays(live));
		FNSettingDialog dialog = new FNSettingDialog(main, type, null);
		String[] options = camera.options.get(key);
		assertEquals(key, Arrays.asList(options).indexOf(camera.settings.get(key)), dialog.dialogSelect);
		ListView lv = (ListView) ZenTestSupport.get(FNDialog.class, "lv", dialog);
		lv.getAdapter().getView(pick, null, lv).performClick();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ZenTestSupport.waitUntil(() -> options[pick].equals(camera.settings.get(key)));
	}

	@Test
	public void settingDialogsReadAndChangeCameraSettings() throws Exception {
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_RESOLUTION, "video_resolution", 1);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_QUALITY, "video_quality", 2);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_AUDIO, "microphone", 1);
		change(FNSettingDialog.DIALOG_CAMERA_VIDEO_CYCLIC, "video_loop_rec", 3);
		change(FNSettingDialog.DIALOG_CAMERA_PHOTO_RESOLUTION, "photo_size", 1);
		change(FNSettingDialog.DIALOG_CAMERA_PHOTO_QUALITY, "photo_quality", 1);
		change(FNSettingDialog.DIALOG_CAMERA_SENSOR_SENSITIVITY, "gsensor", 3);
		change(FNSettingDialog.DIALOG_CAMERA_TV_MODE, "video_standard", 1);
	}
}
