/*
 * Runs the launcher's splash under Robolectric, moves the main looper on by ten seconds and checks
 * where the splash goes. With no stored code it finishes and starts the enterprise-code screen.
 * With TY001 stored it starts login. Each target screen is built from that intent to show that its
 * input fields are visible.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calrato.ljssp.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talvifen.core.net.util.PreferenceHelper;

/** The launcher's splash routes to the enterprise-code screen or, once a code is stored, to login. */
@RunWith(RobolectricTestRunner.class)
public class ToyotaActivityTest {

	private Intent splashRoute() {
		ToyotaActivity splash = Robolectric.buildActivity(ToyotaActivity.class).setup().get();
		// Moving the main looper on by 10 seconds runs the delayed routing the splash posted, so
		// it can finish here without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		// The next activity the splash started, read from its shadow.
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void withoutCodeSplashOpensEnterpriseCodeScreen() {
		Intent next = splashRoute();
		assertEquals(SetEnterpriseCodeActivity.class.getName(), next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(SetEnterpriseCodeActivity.class, next).setup().get();
		assertTrue(screen.findViewById(R.id.set_enterprise_edit_code).isShown());
		assertTrue(screen.findViewById(R.id.set_enterprise_commit_linear).isShown());
	}

	@Test
	public void withStoredCodeSplashOpensLogin() {
		// No server is started in this class, so the route depends only on this stored preference.
		PreferenceHelper.putString("EnterpriseCode", "TY001");
		Intent next = splashRoute();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertTrue(screen.findViewById(R.id.login_edit_name).isShown());
		assertTrue(screen.findViewById(R.id.login_edit_password).isShown());
		assertTrue(screen.findViewById(R.id.commit_linear).isShown());
	}
}
