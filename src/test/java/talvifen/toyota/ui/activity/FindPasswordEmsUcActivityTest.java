/*
 * Tests finding the password through the user centre from the login screen, in Robolectric against
 * a BackendServer: a texted code and a new password replace the old password, which then fails to
 * log in.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import com.calrato.ljssp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import talvifen.core.net.util.PreferenceHelper;

/** Finding the password on the user centre from the login screen: the new one logs in, the old one not. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordEmsUcActivityTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		PreferenceHelper.putString("EnterpriseCode", "DEMO");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newPasswordLogsInAndTheOldOneNot() throws Exception {
		LoginActivity login = open(LoginActivity.class, fromSplash());
		// The phone number typed at login is the one the code is sent to; the find screen is not
		// given a number of its own.
		type(login, R.id.login_edit_name, "13800000001");
		click(login, R.id.find_password_rv);
		FindPasswordEmsUcActivity screen = open(FindPasswordEmsUcActivity.class, shadowOf(login).getNextStartedActivity());
		click(screen, R.id.registration_get_code_tv);
		waitUntil(() -> server.store.lastCode("13800000001") != null);
		type(screen, R.id.registration_set_password_edt, "Newpass#1");
		// Committing without the code is refused with toast_txt62.
		click(screen, R.id.commit_linear);
		waitForToast(screen.getString(R.string.toast_txt62));

		type(screen, R.id.registration_input_sms_code_edt, server.store.lastCode("13800000001"));
		click(screen, R.id.commit_linear);
		waitForToast(screen.getString(R.string.toast_txt64));
		assertTrue(screen.isFinishing());

		LoginActivity again = open(LoginActivity.class);
		type(again, R.id.login_edit_name, "13800000001");
		type(again, R.id.login_edit_password, "123456");
		click(again, R.id.commit_linear);
		// After the change, the old password is refused.
		waitForToast("用户名或密码错误");
		assertEquals(com.qz.dynamicframe.activity.MainActivity.class.getName(),
				logIn("13800000001", "Newpass#1").getComponent().getClassName());
	}
}
