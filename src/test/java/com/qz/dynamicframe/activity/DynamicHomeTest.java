/*
 * Logs in through the login screen against a local BackendServer, then drives the home screen that
 * the server's page data builds: its tabs, text blocks and banner, what each of them starts, and
 * pull to refresh. Work that fetches pages runs off the main thread, so checks go through
 * waitUntil, which moves the main looper's clock and waits in real time until a condition holds.
 * home() and logIn() give each test a logged-in home. texts() and find() walk the view tree,
 * matching on the text that is shown.
 */
package com.qz.dynamicframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qz.dynamicframe.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.litepal.crud.DataSupport;

import backend.BackendServer;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.util.Constants;
import talvifen.core.net.soket.impl.SocketsImpl;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.db.model.StartAppUrlImgMode;
import talvifen.toyota.ui.activity.AboutOurActivity;
import talvifen.toyota.ui.activity.CashAndCertificateVoucherListActivity;
import talvifen.toyota.ui.activity.DoorMaintenanceActivity;
import talvifen.toyota.ui.activity.FourSServeFragment;
import talvifen.toyota.ui.activity.LoginActivity;
import talvifen.toyota.ui.activity.MainListFragment;
import talvifen.toyota.ui.activity.MyInfoFragment;
import talvifen.toyota.ui.activity.ViolationIndexActivity;

/** The server-described home after login: tabs and blocks from the stand-in, native tabs, a list element, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class DynamicHomeTest {
	/**
	 * Started anew for each test and stopped after it; the tests read its per-path request counts.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(0);
		// The host is set before any activity is built, so every request made in the test goes to
		// this server.
		Constants.ServerSettings.host = server.url();
		Impl.cleanAllBeen();
		CoreConfig.cleanAll();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void showsServerTabsBlocksAndOpensTheirTargets() throws Exception {
		// The home is built from the intent the login screen started, as it opens after a real
		// login.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
		final LinearLayout tabs = (LinearLayout) home.findViewById(R.id.navigations);
		// The tab bar is filled only after the server's reply, so its four children are waited
		// for.
		waitUntil(() -> tabs.getChildCount() == 4);
		final View page = home.findViewById(R.id.content);
		waitUntil(() -> texts(page).contains("关于我们"));
		waitUntil(() -> texts(page).contains("保养提醒 距下次保养还有500公里"));
		assertTrue(texts(page).containsAll(java.util.Arrays.asList("汽车管家", "违章查询", "代金券", "上门保养")));
		// the start-up calls: push service, upgrade check, the start picture the splash shows next time
		List<String> services = new ArrayList<>();
		// Drains the queue of started services, one intent per call, until it returns null.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			services.add(i.getComponent().getClassName());
		}
		assertTrue(services.contains(SocketsImpl.class.getName()));
		assertTrue(server.asked("/iov-user-center-web/manager/upgrade") > 0);
		// an earlier test's start picture may still be stored until this one replaces it
		waitUntil(() -> DataSupport.findFirst(StartAppUrlImgMode.class) != null
				&& (server.url() + "/img/start.png").equals(DataSupport.findFirst(StartAppUrlImgMode.class).getUrl()));

		// The fragment classes, in the manager's order, must match the four tabs in order.
		List<Class<?>> kinds = new ArrayList<>();
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			kinds.add(f.getClass());
		}
		assertEquals(java.util.Arrays.asList(PageFragment.class, FourSServeFragment.class, MainListFragment.class,
				MyInfoFragment.class), kinds);
		// Clicking the second tab shows fragment 1 and hides fragment 0.
		tabs.getChildAt(1).performClick();
		idle();
		assertFalse(home.getSupportFragmentManager().getFragments().get(1).isHidden());
		assertTrue(home.getSupportFragmentManager().getFragments().get(0).isHidden());

		// find returns the nearest clickable view around the text, so the click reaches the
		// block's own listener.
		find(page, "关于我们").performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(AboutOurActivity.class.getName(), next.getComponent().getClassName());
		ViewPager banner = (ViewPager) page.findViewById(R.id.frame_vp);
		// The banner holds two pages. Every child of the ViewPager is clicked because it keeps
		// pages next to the current one as children, so the page that opens ViolationIndexActivity
		// may be either of them.
		assertEquals(2, banner.getAdapter().getCount());
		banner.setCurrentItem(1);
		idle();
		for (int i = 0; i < banner.getChildCount(); i++) {
			banner.getChildAt(i).performClick();
		}
		// All intents the clicks started are drained, so the check does not depend on their order.
		List<String> opened = new ArrayList<>();
		for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null;) {
			opened.add(i.getComponent().getClassName());
		}
		assertTrue(opened.contains(ViolationIndexActivity.class.getName()));

		// The counts are taken before the pull, so the later checks measure only the requests the
		// refresh caused.
		int pages = server.asked("/iov-appframe-web/home/page.json");
		int lists = server.asked("/iov-appframe-web/home/elements.json");
		List<Fragment> oldTabs = new ArrayList<>(home.getSupportFragmentManager().getFragments());
		pull((ViewGroup) home.findViewById(R.id.main_home_refresh_view));
		// The refresh must ask for the list elements at least twice more and ask for the page
		// again.
		waitUntil(() -> server.asked("/iov-appframe-web/home/elements.json") >= lists + 2);
		assertTrue(server.asked("/iov-appframe-web/home/page.json") > pages);
		// the tabs are built again from the reply: the four new tab fragments replace the old ones
		waitUntil(() -> !oldTabs.get(0).isAdded());
		// The manager's list can hold null entries, so only non-null fragments that are still
		// added are counted.
		int added = 0;
		for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
			if (tab != null && tab.isAdded()) {
				added++;
			}
		}
		assertEquals(4, added);
	}

	/** 上门保养 and the 夏季保养季 banner open the maintenance pages that their ToActivity names. */
	@Test
	public void maintenanceBlocksOpenTheirPages() throws Exception {
		MainActivity home = home();
		View page = home.findViewById(R.id.content);
		// The terminal id of the logged-in user, which both maintenance URLs must carry.
		String tid = CoreConfig.listUserLoginData.get(0).getTerminalid();
		find(page, "上门保养").performClick();
		DoorMaintenanceActivity door = Robolectric.buildActivity(DoorMaintenanceActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("http://127.0.0.1:8060/AppointmentOnsiteMaintenance/Index?terminalId=" + tid,
				shadowOf(door.getWebView()).getLastLoadedUrl());

		ViewPager banner = (ViewPager) page.findViewById(R.id.frame_vp);
		for (int i = 0; i < banner.getChildCount(); i++) {
			banner.getChildAt(i).performClick();
		}
		// Skips the intents the other banner pages started until the maintenance one; if none is
		// left, summer is null and the loop throws, which fails the test.
		Intent summer;
		do {
			summer = shadowOf(home).getNextStartedActivity();
		} while (!DoorMaintenanceActivity.class.getName().equals(summer.getComponent().getClassName()));
		door = Robolectric.buildActivity(DoorMaintenanceActivity.class, summer).setup().get();
		assertEquals("http://127.0.0.1:8060/BusinessAppointment/index?terminalId=" + tid + "&appointmentKind=0&IsRecord=1",
				shadowOf(door.getWebView()).getLastLoadedUrl());
	}

	/** 代金券 opens the cash vouchers, which are asked for at once. */
	@Test
	public void voucherBlockListsTheCashVouchers() throws Exception {
		MainActivity home = home();
		find(home.findViewById(R.id.content), "代金券").performClick();
		Activity vouchers = Robolectric.buildActivity(CashAndCertificateVoucherListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// The list's id comes from another package's R class.
		ListView list = (ListView) vouchers.findViewById(com.calrato.ljssp.R.id.cash_xlistview1);
		// Two voucher rows beyond the list's header and footer views.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2 + list.getFooterViewsCount());
	}

	/** The home after login, once its blocks and lists have loaded. */
	private static MainActivity home() throws Exception {
		// Only the 关于我们 block is waited for, as a sign that the page's blocks are shown.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
		View page = home.findViewById(R.id.content);
		waitUntil(() -> texts(page).contains("关于我们"));
		return home;
	}

	private static Intent logIn() throws Exception {
		// The enterprise code is stored before the login screen is built.
		PreferenceHelper.putString("EnterpriseCode", "DEMO");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(com.calrato.ljssp.R.id.login_edit_name)).setText("13800000001");
		((EditText) login.findViewById(com.calrato.ljssp.R.id.login_edit_password)).setText("123456");
		login.findViewById(com.calrato.ljssp.R.id.commit_linear).performClick();
		// peek leaves the intent queued, so the next call still returns it.
		waitUntil(() -> shadowOf((Activity) login).peekNextStartedActivity() != null);
		return shadowOf((Activity) login).getNextStartedActivity();
	}

	/** A finger drawn down the refresh layout. */
	private static void pull(ViewGroup layout) {
		// One gesture: DOWN at y 0, MOVE to 50, 300 and 600, then UP. i runs to ys.length, one
		// step past the last index, and Math.min keeps that UP at y 600. Event times are t, t+1,
		// up to t+4.
		long t = SystemClock.uptimeMillis();
		float[] ys = {0, 50, 300, 600};
		for (int i = 0; i <= ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 10, ys[Math.min(i, ys.length - 1)], 0));
		}
	}

	/**
	 * Depth first, each view before its children; every TextView subclass, such as a Button, adds
	 * its text.
	 */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** The clickable view holding this text. */
	private static View find(View v, String text) {
		// Returns the first TextView, in child order, whose text matches exactly. On the way back
		// up, a view that is not clickable is replaced by its parent when that parent is
		// clickable. So the result is the nearest clickable view holding the text, or the TextView
		// itself when no view around it is clickable.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = find(((ViewGroup) v).getChildAt(i), text);
				if (hit != null) {
					return hit.isClickable() || !v.isClickable() ? hit : v;
				}
			}
		}
		return v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
	}

	private static void idle() {
		// Runs only the tasks already due on the main looper, without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitUntil(Callable<Boolean> cond) throws Exception {
		// Real time is limited to 30 seconds. Each pass also sleeps 20 ms, so the app's background
		// threads can make progress between checks.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// the app's clock moves with the waiting, so its delayed posts run
			shadowOf(Looper.getMainLooper()).idleFor(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (cond.call()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
