/*
 * Tests the find-password screens in Robolectric against a BackendServer, both by a texted code
 * and by plate and frame number. Both paths end at FindSetPasswordActivity, where setPassword sets
 * the new password and proves that it logs in. Each path first tries a wrong input and waits for
 * its toast, then enters the right one.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.content.Intent;
import android.widget.TextView;

import com.calrato.ljssp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import talvifen.core.net.util.PreferenceHelper;

/** The older find-password screens: by a texted code or by plate and frame number, then a new password. */
@RunWith(RobolectricTestRunner.class)
public class FindFirstPasswordActivityTest {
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

	/** Sets the new password on the screen both ways end in; it then logs in. */
	private void setPassword(Intent next, String password) throws Exception {
		assertEquals(FindSetPasswordActivity.class.getName(), next.getComponent().getClassName());
		FindSetPasswordActivity set = open(FindSetPasswordActivity.class, next);
		type(set, R.id.registration_set_password_edt, password);
		click(set, R.id.commit_linear);
		waitForToast(set.getString(R.string.toast_txt52));
		assertTrue(set.isFinishing());
		// The login made with the new password must land on the main screen.
		assertEquals(com.qz.dynamicframe.activity.MainActivity.class.getName(),
				logIn("13800000001", password).getComponent().getClassName());
	}

	@Test
	public void byTextedCode() throws Exception {
		FindFirstPasswordActivity first = open(FindFirstPasswordActivity.class, fromHome("找回密码"));
		click(first, R.id.find_password_first_ems_rl);
		FindPasswordEmsActivity ems = open(FindPasswordEmsActivity.class, waitForNext(first));
		type(ems, R.id.registration_input_phone_edt, "13800000001");
		click(ems, R.id.registration_get_code_tv);
		waitUntil(() -> server.store.lastCode("13800000001") != null);
		String code = server.store.lastCode("13800000001");
		// Picks a code that is sure to differ from the texted one: 111111 if that code is 000000,
		// and 000000 otherwise.
		type(ems, R.id.registration_input_sms_code_edt, code.equals("000000") ? "111111" : "000000");
		click(ems, R.id.commit_linear);
		waitForToast(ems.getString(R.string.toast_txt4));

		type(ems, R.id.registration_input_sms_code_edt, code);
		click(ems, R.id.commit_linear);
		setPassword(waitForNext(ems), "Bycode#12");
	}

	@Test
	public void byPlateAndFrameNumber() throws Exception {
		FindFirstPasswordActivity first = open(FindFirstPasswordActivity.class);
		click(first, R.id.find_password_first_problems_rl);
		FindPasswordProblemActivity problem = open(FindPasswordProblemActivity.class, waitForNext(first));
		((TextView) problem.findViewById(R.id.find_password_regional_text)).setText("粤");
		// The region is set directly on its TextView, without using its picker.
		type(problem, R.id.find_password__plate_number_edit, "A12345");
		// A five-character frame number is refused with toast_txt50, while six characters pass.
		type(problem, R.id.find_password_frame_number_edit, "12345");
		click(problem, R.id.find_password_submit_linear);
		waitForToast(problem.getString(R.string.toast_txt50));

		type(problem, R.id.find_password_frame_number_edit, "123456");
		click(problem, R.id.find_password_submit_linear);
		setPassword(waitForNext(problem), "Byplate#12");
	}
}
