/*
 * Opens BNavigatorLocationActivity through its static starters from a bare Activity and checks the
 * shown place name, the toasts and the activity it starts next; the traffic and route screens are
 * opened from the home's grid entries instead. setUp logs in on a fresh server, keeps the login's
 * home intent for fromHome and sets the phone-position properties. tearDown stops the server and
 * clears them.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The map screen in its three modes (nearby places, my 4S shop, a given place) on the Baidu stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
	private BackendServer server;
	/**
	 * A plain host activity for the static starters; map() takes the start it recorded.
	 */
	private Activity from;
	/**
	 * The home intent the login returned, given to fromHome with a grid label to reach that
	 * screen.
	 */
	private Intent home;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		home = logIn("13800000001", "123456");
		System.setProperty("stub.location.lat", "23.13");
		System.setProperty("stub.location.lng", "113.33");
		from = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
	}

	private BNavigatorLocationActivity map() {
		// getNextStartedActivity consumes the start, so map() is called once per starter.
		return open(BNavigatorLocationActivity.class, shadowOf(from).getNextStartedActivity());
	}

	private static String name(Activity map) {
		// Search results show with a 1、 prefix; the shop and a given place show their name alone.
		return ((TextView) map.findViewById(com.calrato.ljssp.R.id.tv_name)).getText().toString();
	}

	@Test
	public void nearbySearchShowsTheNearestGasStationAndParking() throws Exception {
		BNavigatorLocationActivity.startNearer(from); // the grid's "real time traffic"
		final BNavigatorLocationActivity map = map();
		click(map, com.calrato.ljssp.R.id.img_navigator_gas_station);
		// Each search replaces the name, so waiting on the exact text proves the new search's
		// first hit is shown.
		waitUntil(() -> "1、江畔加油站".equals(name(map)));
		click(map, com.calrato.ljssp.R.id.img_navigator_stopping_place);
		waitUntil(() -> "1、中心广场停车场".equals(name(map)));
	}

	@Test
	public void myFourSShopIsShownAndNavigatedTo() throws Exception {
		BNavigatorLocationActivity.startRequest(from); // the home screen's "navigate to 4S"
		final BNavigatorLocationActivity map = map();
		waitUntil(() -> "演示车厂天河店".equals(name(map)));
		click(map, com.calrato.ljssp.R.id.ll_navigator);
		// the phone's position is the start, the shop the end: the navigation screen opens
		waitUntil(() -> shadowOf(map).peekNextStartedActivity() != null);
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), next.getComponent().getClassName());
		BNavigatorActivity guide = open(BNavigatorActivity.class, next);
		guide.onBackPressed();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aPlaceWithoutCoordinatesIsRefused() throws Exception {
		// Empty latitude and longitude strings: the name is still shown, and the refusal toast
		// comes on opening and again on a navigate click.
		BNavigatorLocationActivity.startWithInfo(from, "演示车厂番禺店", "广州市番禺大道2号", "", "");
		BNavigatorLocationActivity map = map();
		assertEquals("演示车厂番禺店", name(map));
		waitForToast("位置不正确！");
		// Clearing the toasts makes the second wait need a new toast from the click, not the one
		// shown on opening.
		ShadowToast.reset();
		click(map, com.calrato.ljssp.R.id.ll_navigator);
		waitForToast("位置不正确！");
	}

	@Test
	public void trafficMapTogglesTheTrafficLayer() throws Exception {
		NearRoadConditionActivity traffic = open(NearRoadConditionActivity.class, fromHome(home, "周边路况"));
		com.baidu.mapapi.map.MapView view = (com.baidu.mapapi.map.MapView) traffic.findViewById(com.calrato.ljssp.R.id.bmapView);
		click(traffic, com.calrato.ljssp.R.id.near_road_condition_sw_btn);
		// The layer starts on, so the first toggle turns it off and the second turns it back on.
		assertFalse(view.getMap().isTrafficEnabled());
		click(traffic, com.calrato.ljssp.R.id.near_road_condition_sw_btn);
		assertTrue(view.getMap().isTrafficEnabled());
	}

	@Test
	public void routePlanLocatesThePhoneAndPlansTheRoute() throws Exception {
		RoutePlanActivity plan = open(RoutePlanActivity.class, fromHome(home, "到店路线"));
		// The map layout shows once the route screen is set up; idling then lets the route result
		// run before the toast check.
		waitUntil(() -> plan.findViewById(com.calrato.ljssp.R.id.mapview_layout).getVisibility() == android.view.View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast()); // no "规划失败"
	}
}
