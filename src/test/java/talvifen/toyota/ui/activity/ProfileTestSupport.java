package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import talvifen.core.net.util.PreferenceHelper;

/** For the profile tests: a logged-in user, and the "my" tab whose rows open the profile screens. */
final class ProfileTestSupport {

	private ProfileTestSupport() {
	}

	/** Logs user 13800000001 in through the splash and the login screen; returns the home's intent. */
	static Intent logInUser() throws Exception {
		PreferenceHelper.putString("EnterpriseCode", "DEMO");
		LoginActivity login = open(LoginActivity.class, fromSplash());
		type(login, com.calrato.ljssp.R.id.login_edit_name, "13800000001");
		type(login, com.calrato.ljssp.R.id.login_edit_password, "123456");
		click(login, com.calrato.ljssp.R.id.commit_linear);
		Intent home = waitForNext(login);
		assertEquals(com.qz.dynamicframe.activity.MainActivity.class.getName(), home.getComponent().getClassName());
		return home;
	}

	/** Shows the "my" tab, taps the row with this id once "my info" has loaded, and returns the intent it sends. */
	static Intent fromMyInfo(int rowId) throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout frame = new FrameLayout(host);
		frame.setId(View.generateViewId());
		host.setContentView(frame);
		host.getSupportFragmentManager().beginTransaction().add(frame.getId(), new MyInfoFragment()).commitNow();
		waitUntil(() -> {
			frame.measure(0, 0);
			frame.layout(0, 0, 480, 4000);
			return host.findViewById(rowId) != null && talvifen.core.entity.dao.Impl.MyInfoBeen.getData() != null;
		});
		host.findViewById(rowId).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	/** Taps the view showing this text, such as an action-bar button. */
	static void clickText(Activity screen, String text) {
		find(screen.getWindow().getDecorView(), text).performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
