/*
 * Drives a logged-in MainActivity under Robolectric against a fresh BackendServer and checks each
 * tab through its views, the activities it starts and the requests the server counted. setUp
 * starts the server, sets the stub.location properties whose values the rescue tests expect back,
 * passes the splash and logs in, then opens the home. tearDown clears those properties and stops
 * the server. Loads that finish later are awaited with waitUntil on view text or on server.asked
 * counts, not on fixed delays. The pull helpers send raw touch sequences to trigger
 * pull-to-refresh, and text reads a TextView of main.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrato.ljssp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import backend.BackendServer;
import backend.HomeRoutes;
import talvifen.core.net.soket.entity.SocketMessage;

/**
 * The four-tab home after a login: the home tab's status, banners, shortcuts, unread count and rescue call,
 * the promotions with paging, the "my" rows.
 */
@RunWith(RobolectricTestRunner.class)
public class FourTabHomeTest {
	/**
	 * A new server per test; its store and request counters are what the assertions read.
	 */
	private BackendServer server;
	/**
	 * The home opened in setUp; text() reads from it, and the returning-rescue test adds a second
	 * home beside it.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// Set before the home opens so the rescue test can expect 23.14 latitude and 113.33
		// longitude back from the server.
		System.setProperty("stub.location.lat", "23.14");
		System.setProperty("stub.location.lng", "113.33");
		// The intent fromSplash returns is not needed here; the call only walks the launcher path
		// before the login.
		fromSplash();
		logIn("13800000001", "123456");
		// the intent the app sends after an activation or on the anonymous-login fallback
		main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	@After
	public void tearDown() {
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
		server.stop();
	}

	@Test
	public void homeTabShowsCarStatusBannersAndShortcuts() throws Exception {
		// The voucher text and the banner title come from different requests, so the wait covers
		// both before the other status fields are read.
		waitUntil(() -> "2张共100元".equals(text(R.id.main_volume_text2)) && "新车上市".equals(text(R.id.tv_title)));
		assertEquals("120", text(R.id.main_volume_text3));
		assertEquals("3", text(R.id.main_volume_text1));

		// Counts are taken before the pull so the wait below proves the refresh sent new requests,
		// and not just that the first load's texts are still shown.
		int resets = server.asked("/UserApi/HomeReset");
		int pics = server.asked("/iov-user-center-web/PromotionApi/HomeActivityPic");
		pull((ViewGroup) main.findViewById(R.id.main_home_refresh_view));
		waitUntil(() -> server.asked("/UserApi/HomeReset") > resets && "120".equals(text(R.id.main_volume_text3))
				&& server.asked("/iov-user-center-web/PromotionApi/HomeActivityPic") > pics && "新车上市".equals(text(R.id.tv_title)));

		// The banner pager comes from the core module's R; the first child with a click listener
		// is clicked, because not every child has one.
		ViewGroup banner = (ViewGroup) main.findViewById(talvifen.core.R.id.vp);
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i).hasOnClickListeners()) {
				banner.getChildAt(i).performClick();
				break;
			}
		}
		// getNextStartedActivity consumes the recorded start, so each later click is checked
		// against its own intent.
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// Banner links point at the local server, so the expected prefix is built from
		// server.url().
		assertTrue(page.getStringExtra("WebView").startsWith(server.url() + "/web/"));

		click(main, R.id.main_maintenance_appointment_button1);
		Intent door = shadowOf(main).getNextStartedActivity();
		assertEquals(DoorMaintenanceActivity.class.getName(), door.getComponent().getClassName());
		assertEquals("Maintenance", door.getStringExtra("ToActivity"));
		click(main, R.id.daxing_carsteward_linear);
		assertEquals(CarManagerRemindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.main_cash_volume_relative);
		// The extra defaults to 0 here, so reading 1 shows the voucher click set it.
		assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("CashVoucher", 0));
	}

	@Test
	public void pushedMessageCountsOnTheHomeTab() throws Exception {
		// No message has arrived yet, so the badge must start hidden.
		assertEquals(View.GONE, main.findViewById(R.id.main_unread_no_relative).getVisibility());
		SocketMessage vehicle = new SocketMessage();
		vehicle.text = "车辆已熄火";
		// The message is sent as a carContent broadcast with the SocketMessage under package;
		// idling the main looper delivers it before the home tab is clicked.
		main.sendBroadcast(new Intent("carContent").putExtra("package", vehicle));
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.main_home_layout);
		// One pushed message gives a badge of 1, read after the home tab is shown again.
		assertEquals("1", text(R.id.main_unread_no_txt));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_unread_no_relative).getVisibility());
	}

	@Test
	public void emergencyRescueSendsThePhonesPositionAndDialsTheShop() throws Exception {
		click(main, R.id.emergencyrelief_linear);
		// Waiting for exactly one rescue log makes the first stored rescue this click's.
		waitUntil(() -> server.asked("/iov-user-center-web/VehicleApi/RescueLog") == 1);
		Map<String, String> rescue = HomeRoutes.of(server.store).rescues.get(0);
		// 1001 is the user id the server gives this login; longitude and latitude echo the
		// properties set in setUp.
		assertEquals("1001", rescue.get("user"));
		assertEquals("113.33", rescue.get("Longitude"));
		assertEquals("23.14", rescue.get("Latitude"));
		assertEquals("020-88880000", rescue.get("RescuePhone"));
		// dialed reads the dial the click started, so the number sent to the server is also the
		// one called.
		assertEquals("tel:020-88880000", dialed(main));
	}

	/** After the home screen was left and shown again, the rescue call sends the position that the phone has then. */
	@Test
	public void emergencyRescueAfterReturningSendsTheNewPosition() throws Exception {
		// A second home is built through a controller so its lifecycle can be stepped; main from
		// setUp stays open beside it.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		home.pause().stop();
		// Only the latitude moves while the home is stopped: expecting 23.21 instead of 23.14
		// shows the position is read again after the restart.
		System.setProperty("stub.location.lat", "23.21");
		home.restart().start().resume();
		click(home.get(), R.id.emergencyrelief_linear);
		// A count of exactly 1 means main sent no rescue, so rescues.get(0) is this home's
		// request.
		waitUntil(() -> server.asked("/iov-user-center-web/VehicleApi/RescueLog") == 1);
		assertEquals("23.21", HomeRoutes.of(server.store).rescues.get(0).get("Latitude"));
	}

	@Test
	public void onlineServiceDialsTheShop() throws Exception {
		click(main, R.id.onlineservice_linear);
		// The online-service row dials the same shop number as the rescue call.
		assertEquals("tel:020-88880000", dialed(main));
	}

	@Test
	public void activityTabPagesPromotionsAndOpensOne() throws Exception {
		click(main, R.id.main_activity_layout);
		// The list exists only after the tab's view is built, so its lookup is awaited before the
		// cast.
		waitUntil(() -> main.findViewById(R.id.main_activity_listView) != null);
		final ListView list = (ListView) main.findViewById(R.id.main_activity_listView);
		// the list's header, the adapter's top row, the promotions, the list's footer
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 1 + 5 + 1);
		ListAdapter rows = list.getAdapter();
		// Clicking the footer, the last adapter position, asks for the next page; page 2 holds one
		// promotion, so 8 rows become 9.
		rows.getView(rows.getCount() - 1, null, list).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1 + 1 + 6 + 1);
		// page 2 of 2 was the last: the footer loads no more
		int asked = server.asked("/iov-user-center-web/PromotionApi/Promotion");
		rows.getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitUntil(() -> true);
		assertEquals(asked, server.asked("/iov-user-center-web/PromotionApi/Promotion"));

		// Position 2 is the first promotion, after the list header and the adapter's top row.
		View first = list.getAdapter().getView(2, null, list);
		assertEquals("保养八折", ((TextView) first.findViewById(R.id.main_activity_item_title)).getText().toString());
		// The item's running view carries the click that opens the promotion page.
		first.findViewById(R.id.main_activity_item_runing_rv).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.url() + "/web/promotion.html", web.getStringExtra("WebView"));

		// both pages are cached now; the server renames one promotion on each
		HomeRoutes.of(server.store).promotions.get(0).getAsJsonObject().addProperty("Name", "保养七折");
		HomeRoutes.of(server.store).promotions.get(5).getAsJsonObject().addProperty("Name", "新车保养");
		// pulled down, the list shows page 1 from the cache; the footer asks for page 2 before page 1's reply
		pull(list, 100, 200, 300, 400, 400);
		// The count is read at once after the pull, before any reply, so 8 rows must come from the
		// cache of page 1.
		assertEquals(1 + 1 + 5 + 1, list.getAdapter().getCount());
		rows.getView(list.getAdapter().getCount() - 1, null, list).performClick();
		// each reply replaces its own page's cached rows
		waitUntil(() -> "新车保养".equals(title(list, 7)));
		// Page 2 stays appended after the refreshed page 1: 9 rows, with page 2's promotion at
		// position 7 and page 1's renamed first at position 2.
		assertEquals(1 + 1 + 6 + 1, list.getAdapter().getCount());
		assertEquals("保养七折", title(list, 2));
	}

	/**
	 * Builds a new row view for the position and reads its title; rows without that view, such as
	 * the header or footer, give null so a wait can compare without failing.
	 */
	private static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		TextView title = (TextView) row.findViewById(R.id.main_activity_item_title);
		return title == null ? null : title.getText().toString();
	}

	@Test
	public void myTabShowsMemberAndOpensRows() throws Exception {
		click(main, R.id.main_my_layout);
		// The member name is awaited because it arrives after the tab opens; level and points are
		// read once it is there.
		waitUntil(() -> "张先生".equals(text(R.id.my_member_text)));
		assertEquals("金卡会员", text(R.id.my_level_text));
		assertEquals("120", text(R.id.my_memeber_integral_text));
		click(main, R.id.my_about_us_rv);
		assertEquals(AboutOurActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.my_set_rv);
		assertEquals(SetupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** A finger drawn down the refresh layout in small steps, as a hand does. */
	static void pull(ViewGroup layout) {
		// Down at 100, moves at 110, 120, 200 and 300, then up at 300: small steps first, and the
		// release at the last move's height adds no distance.
		pull(layout, 100, 110, 120, 200, 300, 300);
	}

	/** A finger drawn down a layout through the heights ys. */
	static void pull(ViewGroup layout, float... ys) {
		// Every event shares this down time, and each later one is 1 ms on, as the events of one
		// gesture need.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			// The first height gives ACTION_DOWN, the last ACTION_UP, the rest ACTION_MOVE; with
			// only two heights there is no move.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// x stays at 10; events go straight to the layout's dispatchTouchEvent, so no parent
			// view sees them first.
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 10, ys[i], 0));
		}
	}

	/**
	 * Looks the id up in main; null while the view is not inflated, so waitUntil can poll before a
	 * tab is built.
	 */
	private String text(int id) {
		TextView view = (TextView) main.findViewById(id);
		return view == null ? null : view.getText().toString();
	}
}
