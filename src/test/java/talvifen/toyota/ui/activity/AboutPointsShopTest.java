/*
 * Drives the about screen, the points screen and the profile's shop choice in Robolectric against
 * a local BackendServer, which is started before each test and stopped after it, with a user
 * logged in through ProfileTestSupport. Each test opens a screen, waits on its text or on the
 * server's request counts from asked, and then follows the next started intent into the next
 * screen. A test can change the server's store before a screen opens, as the no-shops test does,
 * so the screen reads whatever the store holds at that moment.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ProfileTestSupport.*;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.calrato.ljssp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** About us and the profile's 4S shop, from the "my" tab; my points, from the home tab's points tile. */
@RunWith(RobolectricTestRunner.class)
public class AboutPointsShopTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		logInUser();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns the TextView's text as it is now; an id with no view gives null from findViewById,
	 * and the call then fails with a NullPointerException.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsTheCompanyAndOpensPhoneAndWeb() throws Exception {
		AboutOurActivity about = open(AboutOurActivity.class, fromMyInfo(R.id.my_about_us_rv));
		waitUntil(() -> "020-88880000".equals(text(about, R.id.phone_text)));
		assertEquals("Copyright 2026 演示车厂", text(about, R.id.description_copyright_name));
		click(about, R.id.LinearLayout3);
		// The phone row asks first through an alert dialog, and only its positive button leads to
		// the dial intent checked below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent dial = waitForNext(about);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020-88880000", dial.getDataString());
		click(about, R.id.LinearLayout4);
		// The web row starts its intent at once, with no dialog in between.
		assertEquals("http://www.demo-dealer.example", waitForNext(about).getDataString());
	}

	@Test
	public void myPointsShowsTheServersCount() throws Exception {
		// the home tab's points tile, on the four-tab home (the intent the app sends after an activation)
		MainActivity main = open(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
		waitUntil(() -> "120".equals(text(main, R.id.main_volume_text3)));
		click(main, R.id.main_my_marks_volume_relative);
		Intent tile = waitForNext(main);
		assertEquals("120", tile.getStringExtra("myPoints"));
		// This count is taken before the points screen opens, so the wait below needs a request
		// made by that screen itself and not only the myPoints extra that the tile passed.
		int asked = server.asked("/UserApi/HomeReset");
		MyPointsActivity points = open(MyPointsActivity.class, tile);
		waitUntil(() -> server.asked("/UserApi/HomeReset") > asked && "120".equals(text(points, R.id.main_my_points_tv)));
	}

	@Test
	public void changingTheShopFromTheProfile() throws Exception {
		MyPersonalProfileActivity profile = open(MyPersonalProfileActivity.class, fromMyInfo(R.id.my_personal_data_rv));
		waitUntil(() -> "演示车厂天河店".equals(text(profile, R.id.my_personal_profile_4s_shop)));
		click(profile, R.id.my_4s_shop_rv);
		Set4SShopActivity shop = open(Set4SShopActivity.class, waitForNext(profile));
		waitUntil(() -> "演示车厂天河店".equals(text(shop, R.id.select_4sshop_edt)));
		click(shop, R.id.select_4sshop_lv);
		// Item 1 is the second shop of the store's list, and the edit text shows it before
		// anything is saved.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("演示车厂番禺店", text(shop, R.id.select_4sshop_edt));
		click(shop, R.id.action_bar_editor_text);
		waitForToast("门店设置成功");
		assertEquals(true, shop.isFinishing());
		MyPersonalProfileActivity again = open(MyPersonalProfileActivity.class, fromMyInfo(R.id.my_personal_data_rv));
		// Each opening of the profile asks DriverAddress, so a count of 2 means this second
		// profile has made its own request.
		waitUntil(() -> server.asked("/UserApi/DriverAddress") == 2);
		waitUntil(() -> "演示车厂番禺店".equals(text(again, R.id.my_personal_profile_4s_shop)));
	}

	@Test
	public void withNoShopsTheShopScreenStaysAndSavesNothing() throws Exception {
		server.store.shops = new com.google.gson.JsonArray();
		open(Set4SShopActivity.class);
		waitUntil(() -> server.asked("/UserApi/StoreList") == 1);
		Thread.sleep(1000); // the empty list's answer reaches the screen
		// Runs what the answer posted to the main looper, so that the list the screen holds
		// afterwards is the empty one.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// opened again, the screen starts from the list it holds
		Set4SShopActivity shop = open(Set4SShopActivity.class);
		click(shop, R.id.action_bar_editor_text);
		// With an empty list the save click sends no ChangeCorporation request; the half-second
		// sleep gives such a request time to arrive before the count is read.
		Thread.sleep(500);
		assertEquals(0, server.asked("/UserApi/ChangeCorporation"));
	}
}
