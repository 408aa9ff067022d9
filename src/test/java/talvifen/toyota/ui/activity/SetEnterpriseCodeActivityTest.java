package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

/** First start: the splash asks for the enterprise code, which the server checks. */
@RunWith(RobolectricTestRunner.class)
public class SetEnterpriseCodeActivityTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void codeIsStoredAndLoginOpens() throws Exception {
		SetEnterpriseCodeActivity screen = open(SetEnterpriseCodeActivity.class, fromSplash());
		type(screen, R.id.set_enterprise_edit_code, "  ");
		click(screen, R.id.set_enterprise_commit_linear);
		waitForToast(screen.getString(R.string.toast_txt60));
		// A code of only spaces brings the toast without asking the code-checking route, so its
		// request count stays zero.
		assertEquals(0, server.asked("/VehicleApi/GetCorporationCode"));

		type(screen, R.id.set_enterprise_edit_code, "TY001");
		click(screen, R.id.set_enterprise_commit_linear);
		Intent next = waitForNext(screen);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The stored value is DEMO, the value the server gives back for TY001, not the text that
		// was typed.
		assertEquals("DEMO", PreferenceHelper.getString("EnterpriseCode", ""));
		// Once a code is stored, the splash route also points at login.
		assertEquals(LoginActivity.class.getName(), fromSplash().getComponent().getClassName());
	}

	@Test
	public void unknownCodeShowsServerMessage() throws Exception {
		SetEnterpriseCodeActivity screen = open(SetEnterpriseCodeActivity.class, fromSplash());
		type(screen, R.id.set_enterprise_edit_code, "NOSUCH");
		click(screen, R.id.set_enterprise_commit_linear);
		waitForToast("企业编号不存在");
		assertFalse(screen.isFinishing());
		assertTrue(PreferenceHelper.getString("EnterpriseCode", "").isEmpty());
	}
}
