package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.util.Constants;
import talvifen.core.net.util.PreferenceHelper;

/** Shared by the account tests: the server stand-in on a free port, and driving and waiting for the screens. */
final class ServerTestSupport {

	private ServerTestSupport() {
	}

	/** Starts the stand-in and points the app's host setting at it. */
	static BackendServer startServer() throws Exception {
		BackendServer server = BackendServer.start(0);
		Constants.ServerSettings.host = server.url();
		Impl.cleanAllBeen();
		CoreConfig.cleanAll();
		return server;
	}

	/** Runs the main looper until cond holds; requests run on the app's worker threads. */
	static void waitUntil(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			assertTrue("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast(),
					System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static void waitForToast(final String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the screen starts another one and returns its intent. */
	static Intent waitForNext(final Activity screen) throws Exception {
		waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Waits for the confirm dialog of a call, confirms it and returns the number the screen dials. */
	static String dialed(Activity screen) throws Exception {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("拨打"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		return dial.getDataString();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The launcher's splash, after its animation: the intent of the screen it routes to. */
	static Intent fromSplash() {
		ToyotaActivity splash = open(ToyotaActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		return shadowOf(splash).getNextStartedActivity();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Opens the server-described home the login sent, taps its element showing name and returns the intent it sends. */
	static Intent fromHome(Intent home, String name) throws Exception {
		return tap(open(com.qz.dynamicframe.activity.MainActivity.class, home), name);
	}

	/** Logs in on the login screen (enterprise code already set) and returns what it opens. */
	static Intent logIn(String phone, String password) throws Exception {
		PreferenceHelper.putString("EnterpriseCode", "DEMO");
		LoginActivity login = open(LoginActivity.class);
		type(login, com.calrato.ljssp.R.id.login_edit_name, phone);
		type(login, com.calrato.ljssp.R.id.login_edit_password, password);
		click(login, com.calrato.ljssp.R.id.commit_linear);
		return waitForNext(login);
	}

	/** Logs 13800000001 in and taps the element of the server-described home showing this name: the intent it sends. */
	static Intent fromHome(String name) throws Exception {
		return fromHome(logIn("13800000001", "123456"), name);
	}

	/** Taps the home's element showing this name once it has loaded; returns the intent it sends. */
	static Intent tap(Activity home, String name) throws Exception {
		View root = home.getWindow().getDecorView();
		waitUntil(() -> element(root, name) != null);
		element(root, name).performClick();
		return waitForNext(home);
	}

	/** The clickable view holding this text. */
	private static View element(View v, String text) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View hit = element(((ViewGroup) v).getChildAt(i), text);
			if (hit != null) {
				return hit.isClickable() || !v.isClickable() ? hit : v;
			}
		}
		return v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
	}
}
