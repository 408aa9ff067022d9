/*
 * Tests user-centre registration against a local server with the enterprise code preset. One test
 * enters a phone on the login screen, follows its register link and submits the texted code read
 * from the server's store. It first submits a password the screen refuses, then one it accepts,
 * and lands on the home. The other test opens the registration screen directly, submits a code
 * that cannot match and expects the server's error toast with no next screen.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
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

/** Registering on the user centre with a texted code, from the login screen; then logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationUcActivityTest {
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
	public void registersWithTheTextedCodeAndLogsIn() throws Exception {
		LoginActivity login = open(LoginActivity.class, fromSplash());
		type(login, R.id.login_edit_name, "13900000009");
		// No phone is typed on this screen, so the test relies on the login screen passing the
		// typed phone on to it.
		click(login, R.id.stroll_linear);
		RegistrationUcActivity screen = open(RegistrationUcActivity.class, shadowOf(login).getNextStartedActivity());
		click(screen, R.id.registration_get_code_btn);
		waitForToast(screen.getString(R.string.toast_sms_send_success));
		type(screen, R.id.registration_input_sms_code_edt, server.store.lastCode("13900000009"));

		type(screen, R.id.registration_set_password_edt, "abc");
		click(screen, R.id.registration_commit_lv);
		waitForToast(screen.getString(R.string.toast_password_not_standard_nj));

		type(screen, R.id.registration_set_password_edt, "Abc123#x");
		click(screen, R.id.registration_commit_lv);
		assertEquals(com.qz.dynamicframe.activity.MainActivity.class.getName(),
				waitForNext(screen).getComponent().getClassName());
	}

	@Test
	public void wrongCodeShowsServerMessage() throws Exception {
		RegistrationUcActivity screen = open(RegistrationUcActivity.class);
		type(screen, R.id.registration_input_phone_edt, "13900000009");
		click(screen, R.id.registration_get_code_btn);
		waitForToast(screen.getString(R.string.toast_sms_send_success));
		// Picks whichever of the two codes differs from the issued one, so the submitted code is
		// wrong whatever the server generated.
		String wrong = server.store.lastCode("13900000009").equals("000000") ? "111111" : "000000";
		type(screen, R.id.registration_input_sms_code_edt, wrong);
		type(screen, R.id.registration_set_password_edt, "Abc123#x");
		click(screen, R.id.registration_commit_lv);
		waitForToast("验证码错误");
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}
}
