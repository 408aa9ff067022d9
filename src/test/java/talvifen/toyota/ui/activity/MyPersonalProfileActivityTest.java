/*
 * Checks editing of the personal profile under Robolectric. Each test logs in against a fresh
 * local server, opens the profile from the "my" tab row and waits for the account text before
 * acting. The nickname test expects a blank name to be rejected by toast and then saves a new one.
 * The birthday test saves a date from the dialog, and both tests reopen the profile to read the
 * saved value back. The last test edits the nickname and birthday on the user-centre screens
 * reached from the home.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ProfileTestSupport.*;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.calrato.ljssp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The personal profile, from the "my" tab's profile row: nickname and birthday; and the user-centre profile screens. */
@RunWith(RobolectricTestRunner.class)
public class MyPersonalProfileActivityTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		logInUser();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Opens a new screen on each call and returns once the account field shows the logged-in
	 * phone, so reads after it see loaded data.
	 */
	private MyPersonalProfileActivity profile() throws Exception {
		MyPersonalProfileActivity profile = open(MyPersonalProfileActivity.class, fromMyInfo(R.id.my_personal_data_rv));
		waitUntil(() -> "13800000001".equals(text(profile, R.id.my_personal_profile_account_txt)));
		return profile;
	}

	@Test
	public void nicknameMustNotBeEmpty() throws Exception {
		MyPersonalProfileActivity profile = profile();
		assertEquals("张先生", text(profile, R.id.my_personal_profile_nickname_txt));
		click(profile, R.id.my_personal_profile_nickname_rv);
		SetNickActivity nick = open(SetNickActivity.class, waitForNext(profile));
		assertEquals("张先生", text(nick, R.id.txt_name));
		// A single space counts as empty: the toast appears and the screen stays open.
		type(nick, R.id.txt_name, " ");
		clickText(nick, "保存");
		waitForToast("修改内容不能为空");
		type(nick, R.id.txt_name, "小张");
		clickText(nick, "保存");
		waitForToast("保存成功");
		assertTrue(nick.isFinishing());
		MyPersonalProfileActivity again = profile();
		// The first profile made one address request, so a count of two marks the reopened screen
		// as loaded.
		waitUntil(() -> server.asked("/UserApi/DriverAddress") == 2);
		assertEquals("小张", text(again, R.id.my_personal_profile_nickname_txt));
	}

	@Test
	public void birthdayIsSavedFromTheDateDialog() throws Exception {
		MyPersonalProfileActivity profile = profile();
		assertEquals("1985-6-18", text(profile, R.id.my_personal_profile_birthday_txt));
		click(profile, R.id.my_personal_profile_birthday_rv);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so month 4 appears as 5 in the unpadded date read back
		// below.
		dialog.updateDate(1990, 4, 20);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("保存成功");
		assertEquals("1990-5-20", text(profile, R.id.my_personal_profile_birthday_txt));
		MyPersonalProfileActivity again = profile();
		waitUntil(() -> server.asked("/UserApi/DriverAddress") == 2);
		assertEquals("1990-5-20", text(again, R.id.my_personal_profile_birthday_txt));
	}

	@Test
	public void userCentreProfileIsEdited() throws Exception {
		MyPersonalProfileUcActivity uc = open(MyPersonalProfileUcActivity.class, fromHome("个人资料"));
		waitUntil(() -> "张三".equals(text(uc, R.id.my_personal_profile_name_txt)));
		clickText(uc, "编辑");
		MyPersonalProfileUpdateUcActivity edit = open(MyPersonalProfileUpdateUcActivity.class, waitForNext(uc));
		assertEquals("张先生", text(edit, R.id.my_personal_profile_nickname_txt));
		type(edit, R.id.my_personal_profile_nickname_txt, "");
		clickText(edit, "保存");
		waitForToast("昵称不能为空");
		type(edit, R.id.my_personal_profile_nickname_txt, "阿三");
		click(edit, R.id.my_personal_profile_birthday_rv);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January, and this screen pads the date to 1986-01-09, unlike the profile
		// screen's unpadded format.
		dialog.updateDate(1986, 0, 9);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "1986-01-09".equals(text(edit, R.id.my_personal_profile_birthday_up_txt)));
		clickText(edit, "保存");
		waitUntil(edit::isFinishing);
		// Opened without an intent, the screen reloads from the server, so the saved values must
		// come back from there.
		MyPersonalProfileUcActivity again = open(MyPersonalProfileUcActivity.class);
		waitUntil(() -> "阿三".equals(text(again, R.id.my_personal_profile_nickname_txt)));
		assertEquals("1986-01-09", text(again, R.id.my_personal_profile_birthday_txt));
	}
}
