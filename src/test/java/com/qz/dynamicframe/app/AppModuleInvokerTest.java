/*
 * Calls ModuleCaller.invoke with the kinds of URL the server's page data can name. The
 * four-argument form returns a tab fragment, or null when the module's action is unknown. The
 * two-argument form starts an activity, or starts nothing. When started from the Application
 * context, the test also checks the new-task flag and the typed extras taken from the query.
 */
package com.qz.dynamicframe.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qz.dynamicframe.common.ModuleCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talvifen.toyota.ui.activity.AboutOurActivity;
import talvifen.toyota.ui.activity.WebViewActivity;
import talvifen.toyota.ui.activity.WebViewFragment;

/** The module urls the server's page data may name: web tabs and pages, unknown actions, opening from the app context. */
@RunWith(RobolectricTestRunner.class)
public class AppModuleInvokerTest {

	@Test
	public void tabsAndElementsByTheirUrl() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// An http(s) URL with a title gives a web tab fragment; an unknown tab action gives null.
		assertTrue(ModuleCaller.invoke(home, "https://example.org/news.html", "mainAction", "资讯") instanceof WebViewFragment);
		assertNull(ModuleCaller.invoke(home, "module://tab?action=nosuch", "mainAction", "无"));

		// Without a title, the same URL opens WebViewActivity with the URL in the "WebView" extra.
		ModuleCaller.invoke(home, "https://example.org/news.html");
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://example.org/news.html", web.getStringExtra("WebView"));

		// Neither an unknown name nor a fragment's name starts an activity.
		ModuleCaller.invoke(home, "module://open?action=NoSuchActivity");
		ModuleCaller.invoke(home, "module://open?action=HomeFragment");
		assertNull(shadowOf(home).getNextStartedActivity());

		Application app = RuntimeEnvironment.getApplication();
		// Query keys prefixed i., B. and S. become int, boolean and String extras with the prefix
		// removed, and a plain key such as url becomes a String extra. So the "action" extra is
		// "live", while the action parameter names the screen to open.
		ModuleCaller.invoke(app, "module://open?action=AboutOurActivity&i.n=3&B.on=true&S.action=live&url=x");
		Intent about = shadowOf(app).getNextStartedActivity();
		assertEquals(AboutOurActivity.class.getName(), about.getComponent().getClassName());
		assertTrue((about.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(3, about.getIntExtra("n", 0));
		assertTrue(about.getBooleanExtra("on", false));
		assertEquals("live", about.getStringExtra("action"));
		assertEquals("x", about.getStringExtra("url"));
	}
}
