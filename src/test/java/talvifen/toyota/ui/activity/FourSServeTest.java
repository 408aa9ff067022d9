/*
 * Tests the 4S service grid in Robolectric against a BackendServer: the appointment form and its
 * state screen, the hotlines by role and the user's shop. The grid fragment sits in a bare
 * FragmentActivity, and each tap returns the next intent that host starts, which the test then
 * opens itself. Which screen item 0 opens depends on the server: the form while the user has no
 * appointment, and the state screen once one exists.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrato.ljssp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import backend.BackendServer;
import talvifen.core.entity.been.CoreConfig;

/** The 4S service grid: maintenance appointment and its state, advisory hotlines, my 4S shop. */
@RunWith(RobolectricTestRunner.class)
public class FourSServeTest {
	private BackendServer server;
	private FragmentActivity host;
	private FourSServeFragment grid;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		logIn("13800000001", "123456");
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		grid = new FourSServeFragment();
		// commitNow attaches the fragment at once, so its view and grid exist for the first tap.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps a grid item (the grid ignores taps within 800 ms of the last) and returns what it opens. */
	private Intent tap(int item) throws Exception {
		// Waits past the 800 ms window so that a tap coming right after the previous one is not
		// dropped.
		Thread.sleep(850);
		((GridView) grid.getView().findViewById(R.id.main_4sserve_gridView1)).performItemClick(null, item, item);
		return waitForNext(host);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Presses the latest alert's positive button, then idles the main looper so the work it posted
	 * has run before the next check.
	 */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void appointmentIsMadeShownAndCancelled() throws Exception {
		FourSMaintenanceAppointmentActivity form = open(FourSMaintenanceAppointmentActivity.class, tap(0));
		assertEquals("粤A12345", text(form, R.id.fours_my_car_txt));
		assertEquals("演示车厂天河店", text(form, R.id.fours_reservation_4s_txt));
		// Chooses maintenance, then commits with the shop and date already shown.
		click(form, R.id.fours_maintenance_reservation_linear);
		click(form, R.id.fours_commit_linear);
		assertEquals(FourSMaintenanceAppointmentStateActivity.class.getName(),
				waitForNext(form).getComponent().getClassName());

		Intent again = tap(0); // now the appointment exists: straight to its state
		assertEquals(FourSMaintenanceAppointmentStateActivity.class.getName(), again.getComponent().getClassName());
		FourSMaintenanceAppointmentStateActivity state = open(FourSMaintenanceAppointmentStateActivity.class, again);
		assertEquals("演示车厂天河店", text(state, R.id.fours_reservation_shopname_txt));
		assertEquals(View.VISIBLE, state.findViewById(R.id.fours_maintenance_unsuccessful_linear).getVisibility());
		assertEquals(View.GONE, state.findViewById(R.id.fours_modify_vifrification_bottom_linear).getVisibility());
		// Cancelling removes the appointment, so the next tap opens the form again.
		click(state, R.id.fours_cancel_vifrification_bottom_linear);
		confirm();
		waitForToast(state.getString(R.string.toast_txt7));
		assertTrue(state.isFinishing());
		assertEquals(FourSMaintenanceAppointmentActivity.class.getName(), tap(0).getComponent().getClassName());
	}

	@Test
	public void appointmentFormDialsTheShop() throws Exception {
		FourSMaintenanceAppointmentActivity form = open(FourSMaintenanceAppointmentActivity.class, tap(0));
		click(form, R.id.action_bar_phone_image);
		assertEquals("tel:020-88880000", dialed(form));
	}

	/** 13800000005's appointment is confirmed by the shop: its time and shop, modify dials and navigate maps the shop. */
	@Test
	public void aConfirmedAppointmentDialsAndNavigatesToTheShop() throws Exception {
		// Logs in with a second account in place of the first; the shop has confirmed this
		// account's appointment.
		logIn("13800000005", "123456");
		FourSMaintenanceAppointmentStateActivity state = open(FourSMaintenanceAppointmentStateActivity.class, tap(0));
		assertEquals(View.GONE, state.findViewById(R.id.fours_maintenance_unsuccessful_linear).getVisibility());
		// The expected text is built with the same pattern in the JVM's default zone and locale,
		// not written as a fixed string.
		assertEquals(new SimpleDateFormat("MM月dd日(E)HH:mm").format(new Date(1799371800000L)),
				text(state, R.id.fours_reservation_time_txt));
		assertEquals("演示车厂天河店", text(state, R.id.fours_reservation_shopname_txt));
		assertEquals("广州市天河路1号", text(state, R.id.fours_reservation_4s_address_txt));
		click(state, R.id.fours_modify_vifrification_bottom_linear);
		assertEquals("tel:020-88880000", dialed(state));
		click(state, R.id.fours_commit_vifrification_bottom_linear);
		// Navigate opens the map screen for the shop.
		Activity map = open(BNavigatorLocationActivity.class, shadowOf(state).getNextStartedActivity());
		assertEquals("演示车厂天河店", text(map, R.id.tv_name));
	}

	@Test
	public void theStateScreenShowsTheAppointmentJustBooked() throws Exception {
		FourSMaintenanceAppointmentActivity form = open(FourSMaintenanceAppointmentActivity.class, tap(0));
		click(form, R.id.fours_repair_reservation_linear);
		click(form, R.id.fours_reservation_4s_linear);
		// Item 1 is the second shop, whose name and address the state screen shows below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Calendar day = Calendar.getInstance();
		// Picks a day three days ahead in the date picker.
		day.add(Calendar.DAY_OF_MONTH, 3);
		click(form, R.id.fours_reservation_date_linear);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the date dialog's posted work, after which the time list is the latest alert.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // 9:30
		click(form, R.id.fours_commit_linear);

		FourSMaintenanceAppointmentStateActivity state = open(FourSMaintenanceAppointmentStateActivity.class, waitForNext(form));
		assertEquals(state.getString(R.string.fours_reservation_success_text0), text(state, R.id.fours_reservation_success_text));
		// The time list's item 3 is 9:30, so the expected time is that day at 9:30.
		day.set(Calendar.HOUR_OF_DAY, 9);
		day.set(Calendar.MINUTE, 30);
		assertEquals(new SimpleDateFormat("MM月dd日(E)HH:mm").format(day.getTime()), text(state, R.id.fours_reservation_time_txt));
		assertEquals("演示车厂番禺店", text(state, R.id.fours_reservation_shopname_txt));
		assertEquals("广州市番禺大道2号", text(state, R.id.fours_reservation_4s_address_txt));
	}

	@Test
	public void anAppointmentWithoutACarIsNotSent() throws Exception {
		Intent intent = tap(0);
		// Emptied after the tap and before the form opens, so the form finds no car and refuses
		// the commit before any Appointment request.
		CoreConfig.listMyCarRecord = new ArrayList<>(); // an account without cars
		FourSMaintenanceAppointmentActivity form = open(FourSMaintenanceAppointmentActivity.class, intent);
		click(form, R.id.fours_commit_linear);
		waitForToast(form.getString(R.string.toast_txt15));
		assertEquals(0, server.asked("/UserApi/Appointment"));
	}

	@Test
	public void hotlinesByRoleDialTheAdviser() throws Exception {
		FourSServeAdvisoryHotlineActivity hotlines = open(FourSServeAdvisoryHotlineActivity.class, tap(4));
		final ListView advisers = (ListView) hotlines.findViewById(R.id.advisory_listview1);
		// The first role's list holds one adviser, and the mobile check confirms it is that role's
		// list.
		waitUntil(() -> advisers.getAdapter() != null && advisers.getAdapter().getCount() == 1
				&& "13900000001".equals(hotlines.hotlineList.get(0).getMobile()));
		// The scroll view's only child holds the role tabs, and child 1 is the second role.
		ViewGroup roles = (ViewGroup) ((ViewGroup) hotlines.findViewById(R.id.id_horizontalScrollView)).getChildAt(0);
		roles.getChildAt(1).performClick();
		waitUntil(() -> hotlines.hotlineList.size() == 1 && "13900000002".equals(hotlines.hotlineList.get(0).getMobile()));
		advisers.performItemClick(null, 0, 0);
		// Tapping an adviser asks first, and the dial intent follows the confirm.
		confirm();
		Intent dial = shadowOf(hotlines).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000002", dial.getDataString());
	}

	@Test
	public void myFourSShopShowsTheShop() throws Exception {
		// Item 8 of the grid opens the user's shop.
		final My4SShopActivity shop = open(My4SShopActivity.class, tap(8));
		waitUntil(() -> "演示车厂天河店".equals(text(shop, R.id.my4s_shop_name_tv)));
		assertEquals("020-88880000", text(shop, R.id.my4s_shop_phone_tv));
	}
}
