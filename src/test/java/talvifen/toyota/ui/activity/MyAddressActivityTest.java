/*
 * Drives the delivery-address screens under Robolectric against a fresh local server for each
 * test. setUp logs in, opens the personal profile, waits for its address request and keeps the
 * intent that its address row sends. One test adds an address and shows that saving sends nothing
 * until the city comes back from the picker. The other opens the default address and a second
 * address, then edits the second. Both tests reopen the list from the kept intent to read what the
 * server now holds.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ProfileTestSupport.*;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calrato.ljssp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import talvifen.core.entity.been.MyPersonalProfileAddressData;
import talvifen.toyota.ui.view.wheel.widget.WheelView;

/** Delivery addresses, from the profile's address row: the list, adding one with the city picker, editing one. */
@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {
	/**
	 * The request count for this path shows that saving an incomplete form sends nothing to the
	 * server.
	 */
	private static final String APPEND = "/VehicleApi/AppendAddress";
	private BackendServer server;
	private Intent toAddresses;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		logInUser();
		MyPersonalProfileActivity profile = open(MyPersonalProfileActivity.class, fromMyInfo(R.id.my_personal_data_rv));
		waitUntil(() -> server.asked("/UserApi/DriverAddress") == 1);
		// Each pass taps the row and only peeks at the started-activity queue, so the loop ends on
		// the first tap that starts a screen.
		waitUntil(() -> {
			click(profile, R.id.my_personal_profile_delivery_address_rv);
			return shadowOf(profile).peekNextStartedActivity() != null;
		});
		// Taking the intent removes it from the queue, and keeping it lets each test reopen the
		// list after a save.
		toAddresses = shadowOf(profile).getNextStartedActivity();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The address list once the server's answer is shown. */
	private ListView addresses(int count) throws Exception {
		// Builds a new screen on each call, so a later call shows the server's updated list; it
		// then waits for exactly count rows, failing after thirty seconds otherwise.
		MyAddressActivity screen = open(MyAddressActivity.class, toAddresses);
		ListView list = (ListView) screen.findViewById(R.id.my_address_mylistView);
		waitUntil(() -> list.getAdapter().getCount() == count);
		return list;
	}

	private static void save(SetAddressNewActivity form) {
		clickText(form, "保存");
	}

	@Test
	public void addingAnAddressNeedsEveryFieldAndTheCity() throws Exception {
		ListView list = addresses(2);
		MyAddressActivity screen = (MyAddressActivity) list.getContext();
		click(screen, R.id.my_address_add_rv);
		SetAddressNewActivity form = open(SetAddressNewActivity.class, waitForNext(screen));
		type(form, R.id.my_set_address_linkman_et, "李四");
		type(form, R.id.my_set_address_telephone_et, "13900000009");
		type(form, R.id.my_set_address_detailedaddress_et, "体育西路9号");
		type(form, R.id.my_set_address_postcode_et, "510620");
		save(form);
		// Nothing is awaited here, so the main looper runs a simulated second before the check
		// that no append request was sent.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(0, server.asked(APPEND));

		click(form, R.id.my_set_address_city_rv);
		Intent pick = waitForNext(form);
		CitiesActivity cities = open(CitiesActivity.class, pick);
		((WheelView) cities.findViewById(R.id.id_province)).setCurrentItem(4);
		((WheelView) cities.findViewById(R.id.id_area)).setCurrentItem(1);
		clickText(cities, "确定");
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		// The picker and the form are built separately, so the picker's result is handed to the
		// form by hand together with the saved request intent.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("广东省 广州市 越秀区", ((TextView) form.findViewById(R.id.my_set_address_city_tv)).getText().toString());

		save(form);
		waitForToast("保存成功");
		assertTrue(form.isFinishing());
		// A fresh list now has three rows, and the new address is the last one, at index 2.
		MyPersonalProfileAddressData added = (MyPersonalProfileAddressData) addresses(3).getAdapter().getItem(2);
		assertEquals("李四", added.getLinkman());
		assertEquals("广东省 广州市 越秀区", added.getCity());
	}

	@Test
	public void editingAnAddressKeepsTheDefaultReadOnly() throws Exception {
		ListView list = addresses(2);
		MyAddressActivity screen = (MyAddressActivity) list.getContext();
		// Position 0 is the default address, and a null view is enough to fire the list's item
		// listener.
		list.performItemClick(null, 0, 0);
		SetAddressNewActivity form = open(SetAddressNewActivity.class, waitForNext(screen));
		assertEquals("天河路1号", ((TextView) form.findViewById(R.id.my_set_address_detailedaddress_et)).getText().toString());
		// the default address has no city picker
		click(form, R.id.my_set_address_city_rv);
		assertEquals(null, shadowOf(form).getNextStartedActivity());

		list.performItemClick(null, 1, 1);
		form = open(SetAddressNewActivity.class, waitForNext(screen));
		type(form, R.id.my_set_address_detailedaddress_et, "新港中路6号");
		save(form);
		waitForToast("保存成功");
		// The list still has two rows: the edit replaced row 1, and its city is unchanged because
		// only the street was typed.
		MyPersonalProfileAddressData edited = (MyPersonalProfileAddressData) addresses(2).getAdapter().getItem(1);
		assertEquals("新港中路6号", edited.getAddress());
		assertEquals("广东省 广州市 海珠区", edited.getCity());
	}
}
