/*
 * Walks the older registration chain against a local server, with the enterprise code set before
 * each test. Every test logs in with a phone to reach the first step. The verify helper then has
 * the server text a code, reads that code back from the server's store and submits it. The screen
 * that verification opens depends on which phone is verified. The tests follow that screen: a new
 * phone registers and reaches the home, other phones activate with a texted password or set a
 * password, and an already registered phone is offered password recovery.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.content.Intent;

import com.calrato.ljssp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import talvifen.core.net.util.PreferenceHelper;

/**
 * The older registration chain: a phone the login screen does not know goes to the first step,
 * which checks the texted code and then, by what the server knows of the phone, registers it,
 * activates it or offers the ways back in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFirstStepActivityTest {
	/**
	 * This is the server-described home; the set-password flows instead open MainActivity from
	 * this package, so the two class names are checked separately.
	 */
	private static final String HOME = com.qz.dynamicframe.activity.MainActivity.class.getName();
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

	/** The login screen sends a phone without an active account to the first step. */
	private RegistrationFirstStepActivity firstStep(String phone) throws Exception {
		Intent next = logIn(phone, "000000");
		assertEquals(RegistrationFirstStepActivity.class.getName(), next.getComponent().getClassName());
		return open(RegistrationFirstStepActivity.class, next);
	}

	/** Enters the phone, gets the code texted to it, enters that and returns the screen the step opens. */
	private Intent verify(RegistrationFirstStepActivity step, String phone) throws Exception {
		type(step, R.id.registration_input_phone_edt, phone);
		click(step, R.id.registration_get_code_btn);
		// The success toast marks the code as issued, and only then is the store's last code for
		// this phone read, so the typed code matches the one sent.
		waitForToast(step.getString(R.string.toast_sms_send_success));
		type(step, R.id.registration_input_sms_code_edt, server.store.lastCode(phone));
		click(step, R.id.registration_commit_lv);
		return waitForNext(step);
	}

	@Test
	public void newPhoneRegistersInTheSecondStepAndLogsIn() throws Exception {
		RegistrationFirstStepActivity step = firstStep("13900000008");
		// A wrong code is rejected before any user check, so the server's CheckUser count stays at
		// zero.
		type(step, R.id.registration_input_sms_code_edt, "000000");
		click(step, R.id.registration_commit_lv);
		waitForToast(step.getString(R.string.toast_verification_code_error));
		assertEquals(0, server.asked("/UserApi/CheckUser"));

		Intent next = verify(step, "13900000008");
		assertEquals(RegistrationSecondStepActivity.class.getName(), next.getComponent().getClassName());
		RegistrationSecondStepActivity second = open(RegistrationSecondStepActivity.class, next);
		type(second, R.id.registration_set_name_edt, "新用户");
		type(second, R.id.registration_set_password_edt, "Abc123#x");
		click(second, R.id.commit_linear);
		assertEquals(HOME, waitForNext(second).getComponent().getClassName());
	}

	@Test
	public void dealerAccountActivatesWithTheTextedPassword() throws Exception {
		Intent next = verify(firstStep("13800000002"), "13800000002");
		assertEquals(AccountActivationActivity.class.getName(), next.getComponent().getClassName());
		AccountActivationActivity activation = open(AccountActivationActivity.class, next);
		click(activation, R.id.registration_get_code_tv);
		waitForToast(activation.getString(R.string.toast_txt6));
		type(activation, R.id.registration_input_sms_code_edt, server.store.lastCode("13800000002"));
		click(activation, R.id.commit_linear);
		assertEquals(HOME, waitForNext(activation).getComponent().getClassName());
	}

	@Test
	public void presetAccountSetsItsPassword() throws Exception {
		Intent next = verify(firstStep("13800000003"), "13800000003");
		assertEquals(FindSetPasswordActivity.class.getName(), next.getComponent().getClassName());
		FindSetPasswordActivity set = open(FindSetPasswordActivity.class, next);
		type(set, R.id.registration_set_password_edt, "Abc123#x");
		click(set, R.id.commit_linear);
		// Set-password returns to this package's MainActivity rather than the home, and a fresh
		// login with the new password then proves it was saved.
		assertEquals(MainActivity.class.getName(), waitForNext(set).getComponent().getClassName());
		assertEquals(HOME, logIn("13800000003", "Abc123#x").getComponent().getClassName());
	}

	@Test
	public void carOwnerSetsNameAndPasswordWithTheFrameNumber() throws Exception {
		Intent next = verify(firstStep("13800000004"), "13800000004");
		assertEquals(FindSetPasswordActivity.class.getName(), next.getComponent().getClassName());
		FindSetPasswordActivity set = open(FindSetPasswordActivity.class, next);
		type(set, R.id.registration_set_password_edt, "Abc123#x");
		type(set, R.id.registration_set_username_edt, "zhaoche");
		type(set, R.id.registration_set_frame_edt, "65432");
		click(set, R.id.commit_linear);
		// A five-digit frame number is rejected with the hint toast, and six digits pass.
		waitForToast(set.getString(R.string.edit_hint_txt6));

		type(set, R.id.registration_set_frame_edt, "654321");
		click(set, R.id.commit_linear);
		assertEquals(MainActivity.class.getName(), waitForNext(set).getComponent().getClassName());
		// The account then logs in by the chosen user name instead of the phone.
		assertEquals(HOME, logIn("zhaoche", "Abc123#x").getComponent().getClassName());
	}

	@Test
	public void registeredPhoneOffersFindingThePassword() throws Exception {
		// The first step is reached with one phone, but verification uses the already registered
		// phone, which leads to the re-select screen.
		Intent next = verify(firstStep("13900000007"), "13800000001");
		assertEquals(ActivationReSelectActivity.class.getName(), next.getComponent().getClassName());
		ActivationReSelectActivity choice = open(ActivationReSelectActivity.class, next);
		click(choice, R.id.find_accounts_find_password_lv);
		Intent find = waitForNext(choice);
		assertEquals(FindPasswordEmsUcActivity.class.getName(), find.getComponent().getClassName());
		// The recovery screen receives the verified phone as an extra.
		assertEquals("13800000001", find.getStringExtra("phoneNumber"));
	}
}
