/*
 * Opens the password check the way the gesture screen would, with car id 1 and a target naming
 * gesture verification, after logging in with 123456. A three-character password is refused with a
 * toast before the terminal-password route is asked. The right password opens the gesture setup
 * for car 1, and a wrong one shows the server's message and starts nothing.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.content.Intent;

import com.calrato.ljssp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Before the gesture lock is set again the server checks the account password. */
@RunWith(RobolectricTestRunner.class)
public class VerifyPasswordActivityTest {
	private BackendServer server;
	private VerifyPasswordActivity screen;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		logIn("13800000001", "123456");
		// as the gesture screen opens it after too many wrong patterns
		screen = open(VerifyPasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				VerifyPasswordActivity.class).putExtra("carId", "1").putExtra("Target", "WisdomGestureVerifyActivity"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void rightPasswordOpensGestureSetup() throws Exception {
		type(screen, R.id.login_edit_password, "123");
		click(screen, R.id.commit_linear);
		waitForToast(screen.getString(R.string.toast_txt12));
		// The three-character entry is caught before any request, so the check route is never
		// asked.
		assertEquals(0, server.asked("/PromotionApi/CheckTerminalPwdSts"));

		type(screen, R.id.login_edit_password, "123456");
		click(screen, R.id.commit_linear);
		Intent next = waitForNext(screen);
		assertEquals(WisdomGestureSetActivity.class.getName(), next.getComponent().getClassName());
		// The incoming carId extra is passed on under the key CarId.
		assertEquals("1", next.getStringExtra("CarId"));
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		type(screen, R.id.login_edit_password, "654321");
		click(screen, R.id.commit_linear);
		waitForToast("密码错误");
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
