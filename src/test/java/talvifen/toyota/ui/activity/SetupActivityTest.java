/*
 * Checks the settings screen for a user who logged in through the real login screen with the
 * enterprise code DEMO already stored. The password test fills the change-password dialog with two
 * new entries that differ, then with matching ones, and logs in with the new password. The logout
 * test confirms the dialog and checks that the login list, the stored login state and the splash
 * route are all reset.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.calrato.ljssp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.util.LoginStateStore;

/** The settings screen of a logged-in user: changing the password and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
	/**
	 * Class name of the screen that a successful login opens; started intents are compared against
	 * it.
	 */
	private static final String HOME = com.qz.dynamicframe.activity.MainActivity.class.getName();
	private BackendServer server;
	private SetupActivity setup;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// The code is stored before the splash route is taken, so that route leads to the login
		// screen.
		PreferenceHelper.putString("EnterpriseCode", "DEMO");
		LoginActivity login = open(LoginActivity.class, fromSplash());
		type(login, R.id.login_edit_name, "13800000001");
		type(login, R.id.login_edit_password, "123456");
		click(login, R.id.commit_linear);
		assertEquals(HOME, waitForNext(login).getComponent().getClassName());
		setup = open(SetupActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Finds the field among the dialog's own views, not the activity's, and replaces its text.
	 */
	private static void fill(AlertDialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void changedPasswordLogsIn() throws Exception {
		click(setup, R.id.update_pwd_lay);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		fill(dialog, R.id.old_pwd, "123456");
		fill(dialog, R.id.new_pwd, "Abc123#x");
		fill(dialog, R.id.pwd_again, "Abc124#x");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// New entries that differ by one character bring the mismatch toast; the same dialog is
		// then filled again and reused below.
		waitForToast(setup.getString(R.string.hint_pwd_inequality_msg));

		fill(dialog, R.id.pwd_again, "Abc123#x");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("密码修改成功");
		// The new password now logs in and reaches the home screen.
		assertEquals(HOME, logIn("13800000001", "Abc123#x").getComponent().getClassName());
	}

	@Test
	public void logoutReturnsToLoginWithTheSessionCleared() throws Exception {
		click(setup, R.id.exit_relative);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), waitForNext(setup).getComponent().getClassName());
		// Logout sets the shared login list to null.
		assertNull(CoreConfig.listUserLoginData);
		assertFalse(LoginStateStore.isLoggedIn(setup));
		assertEquals(LoginActivity.class.getName(), fromSplash().getComponent().getClassName());
	}
}
