/*
 * Runs the login and splash screens under Robolectric against a fresh BackendServer, typing into
 * the fields and checking toasts, the next started activity and how many login requests the server
 * counted. setUp stores an enterprise code in PreferenceHelper before any screen opens, and
 * tearDown stops the server. A successful login opens the dynamic-frame MainActivity, whose four
 * tabs appear only after it loads.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrato.ljssp.R;

import com.qz.dynamicframe.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import talvifen.core.net.util.PreferenceHelper;

/** Logging in from the launcher, a wrong password, and the splash's auto-login with the stored account. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * The dynamic-frame MainActivity imported here, not the MainActivity of this package that the
	 * other tests open.
	 */
	private static final String HOME = MainActivity.class.getName();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// Stored before any activity opens, so the login screen finds it when it starts.
		PreferenceHelper.putString("EnterpriseCode", "DEMO");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void logsInAndOpensTheServerDescribedHome() throws Exception {
		LoginActivity login = open(LoginActivity.class, fromSplash());
		type(login, R.id.login_edit_name, "13800000001");
		type(login, R.id.login_edit_password, "12345");
		click(login, R.id.commit_linear);
		// A five-digit password is refused before any request: the toast shows and the server
		// counts no login.
		waitForToast(login.getString(R.string.toast_txt12));
		assertEquals(0, server.asked("/iov-user-center-web/login.action"));

		type(login, R.id.login_edit_password, "123456");
		click(login, R.id.commit_linear);
		// waitForNext returns the activity the login started once the server answered.
		Intent next = waitForNext(login);
		assertEquals(HOME, next.getComponent().getClassName());

		MainActivity home = open(MainActivity.class, next);
		final LinearLayout tabs = (LinearLayout) home.findViewById(com.qz.dynamicframe.R.id.navigations);
		// The tab bar fills after the home has loaded, so four children are awaited before the
		// first label is read.
		waitUntil(() -> tabs.getChildCount() == 4);
		TextView first = (TextView) tabs.getChildAt(0).findViewById(com.qz.dynamicframe.R.id.main_home_text);
		assertEquals("首页", first.getText().toString());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_edit_name, "13800000001");
		type(login, R.id.login_edit_password, "654321");
		click(login, R.id.commit_linear);
		// This toast text comes from the server's error reply; the screen must stay open with
		// nothing started.
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		// without the server the login says so as well
		server.stop();
		click(login, R.id.commit_linear);
		waitForToast("网络在开小差，检查后再试吧...");
		assertFalse(login.isFinishing());
	}

	@Test
	public void splashLogsInAgainWithTheStoredAccount() throws Exception {
		// The first login stores the account and counts as one request, so the splash's login must
		// add exactly one more.
		assertEquals(HOME, logIn("13800000001", "123456").getComponent().getClassName());
		int logins = server.asked("/iov-user-center-web/login.action");

		ToyotaActivity splash = open(ToyotaActivity.class);
		// Ten seconds of main-looper time lets the splash run any delayed step before its next
		// activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals(HOME, waitForNext(splash).getComponent().getClassName());
		assertEquals(logins + 1, server.asked("/iov-user-center-web/login.action"));
	}
}
