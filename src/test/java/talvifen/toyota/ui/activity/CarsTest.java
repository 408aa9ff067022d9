/*
 * Walks a logged-in user's car screens in Robolectric against a BackendServer started for each
 * test: the car list, details, edit and delete, the steward's reminders, maintenance records,
 * adding or binding a car by plate, the car check, trips, position and the driving box home. Tests
 * reach list rows through their adapters and reach action-bar buttons by their text, then read the
 * server's store through CarsRoutes.carsOf to see what a save or a delete changed. The position
 * test sets stub.location system properties, and tearDown clears them so that no later test reads
 * them.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrato.ljssp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.CarsRoutes;
import talvifen.core.entity.been.CarExaminationBeen;

/** A user's cars: the list, archive, edit and delete; the car steward; maintenance records. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		logIn("13800000001", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared after every test, whether a test set them or not, because system properties
		// outlive the test that sets them.
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The first TextView under v showing this text (the action bar's texts have no id). */
	private static TextView withText(View v, String text) {
		// Searches depth-first in child order: a matching TextView is returned before its children
		// or later siblings are looked at, and a search that finds nothing gives null.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		// The ViewGroup test sits in the loop condition, so a view that is not a group runs no
		// iterations.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = withText(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static int rows(ListView list) {
		// Gives -1 while the list has no adapter yet, so a wait on a row count can poll before the
		// screen has bound its list without a NullPointerException.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	@Test
	public void myCarIsShownEditedAndDeleted() throws Exception {
		MyCarRecordActivity cars = open(MyCarRecordActivity.class,
				new Intent().putExtra("goPage", "myVehicheRecordLayout"));
		ListView list = (ListView) cars.findViewById(R.id.my_car_record_mylistView);
		waitUntil(() -> rows(list) == 1);
		list.performItemClick(null, 0, 0);
		MyCarRecordDetailsActivity details = open(MyCarRecordDetailsActivity.class, waitForNext(cars));
		waitUntil(() -> "卡罗拉 1.6L 自动".equals(text(details, R.id.my_car_name_txt)));
		assertEquals("粤A12345", text(details, R.id.my_car_licenseplate_txt));

		// The edit button has no id, so it is found by its text anywhere in the window.
		withText(details.getWindow().getDecorView(), "编辑").performClick();
		MyCarEditActivity edit = open(MyCarEditActivity.class, waitForNext(details));
		type(edit, R.id.my_car_frame_txt, "LFV2A21K9E312");
		withText(edit.getWindow().getDecorView(), "保存").performClick();
		// A 13-character frame number is refused with this toast, and the 17-character one below
		// passes.
		assertEquals("请输入17位车架号", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.my_car_frame_txt, "lfv2a21k9e3999999");
		withText(edit.getWindow().getDecorView(), "保存").performClick();
		waitUntil(edit::isFinishing);
		// The lowercase frame number typed above is stored in uppercase.
		assertEquals("LFV2A21K9E3999999", CarsRoutes.carsOf(server.store, "1001").get(0).vin);

		// The manage button puts the list in a mode where tapping a row asks to delete it; the
		// dialog's btn_confirm confirms the delete.
		withText(cars.getWindow().getDecorView(), "管理").performClick();
		list.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		waitUntil(() -> rows(list) == 1 && CarsRoutes.carsOf(server.store, "1001").isEmpty());
		assertEquals(1, server.asked("/iov-user-center-web/vehicle/deleteVehicle"));
	}
	/** The steward's first car row as its adapters bind it now. */
	private static View reminderRow(Activity steward) {
		// Builds new row views from the adapters, with a null convertView, instead of reading the
		// views on screen, so the row shows the data bound at this moment. The outer list's first
		// item holds an inner car_info_lv, and that list's first row is returned.
		ListView outer = (ListView) steward.findViewById(R.id.car_manager_pull_refresh_listview);
		ListView cars = (ListView) outer.getAdapter().getView(0, null, outer).findViewById(R.id.car_info_lv);
		return cars.getAdapter().getView(0, null, cars);
	}

	@Test
	public void stewardReminderIsSetAndShown() throws Exception {
		CarManagerRemindActivity steward = open(CarManagerRemindActivity.class, new Intent());
		// The inner list exists only after the outer list has bound a row, so it is checked for
		// null before its rows are counted.
		waitUntil(() -> steward.findViewById(R.id.car_info_lv) != null
				&& rows((ListView) steward.findViewById(R.id.car_info_lv)) == 1);
		assertEquals("陈顾问", text(steward, R.id.employee_name_tv));
		reminderRow(steward).findViewById(R.id.car_manager_next_maintain_rv).performClick();
		Intent toSet = waitForNext(steward);
		SetRemindersActivity set = open(SetRemindersActivity.class, toSet);
		assertEquals("2026年01月01日", text(set, R.id.set_reminders_last_maintenance_date_txt));
		click(set, R.id.set_reminders_commit_lv);
		// Committing with no mileage is refused with this toast.
		assertEquals("请输入保养里程", ShadowToast.getTextOfLatestToast());
		type(set, R.id.set_reminders_last_maintenance_mileage_edt, "20000");
		click(set, R.id.set_reminders_last_maintenance_date_rv);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the date dialog's button posted before the form is committed again.
		ShadowLooper.idleMainLooper();
		click(set, R.id.set_reminders_commit_lv);
		waitUntil(set::isFinishing);

		// Delivers a result for the intent that opened the reminder screen, as if that screen had
		// returned. The steward then asks VehicleRemind a second time, and its row is expected to
		// show 25000 after the 20000 entered above.
		org.robolectric.Shadows.shadowOf(steward).receiveResult(toSet, Activity.RESULT_CANCELED, null);
		waitUntil(() -> server.asked("/iov-user-center-web/VehicleApi/VehicleRemind") == 2);
		waitUntil(() -> ((TextView) reminderRow(steward).findViewById(R.id.car_manager_next_maintain_txt)).getText().toString().startsWith("下次保养：25000公里或"));
	}

	@Test
	public void maintenanceRecordOpensItsArchive() throws Exception {
		MyCarRecordActivity cars = open(MyCarRecordActivity.class,
				new Intent().putExtra("goPage", "MaintainRecordActivity"));
		ListView list = (ListView) cars.findViewById(R.id.my_car_record_mylistView);
		waitUntil(() -> rows(list) == 1);
		list.performItemClick(null, 0, 0);
		MaintainRecordActivity records = open(MaintainRecordActivity.class, waitForNext(cars));
		ListView rows = (ListView) records.findViewById(R.id.lv_maintain_record);
		// The list holds two records, and the tap at position 1 opens the second one's archive.
		waitUntil(() -> rows(rows) == 2);
		rows.performItemClick(null, 1, 1);
		RepairArchivesActivity archive = open(RepairArchivesActivity.class, waitForNext(records));
		waitUntil(() -> "维修项目：更换刹车片".equals(text(archive, R.id.tv_repair_archives_name)));
		assertEquals("前刹车片已更换", text(archive, R.id.tv_repair_archives_result));
	}
	/** Picks the first row of each car-type list the picker shows: brand, type, series, model. */
	private static void pickCarType() throws Exception {
		// Four dialogs come in turn, one for each list, and each time row 0 is picked.
		for (int step = 0; step < 4; step++) {
			// Keeps the previous step's dialog so that the wait needs a newer one; on the first
			// step any dialog will do.
			final android.app.Dialog before = step == 0 ? null : ShadowDialog.getLatestDialog();
			// Waiting for listView1 also skips the progress dialogs shown between lists.
			waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null); // not a progress dialog
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		}
	}

	@Test
	public void carIsAddedOrBoundByPlate() throws Exception {
		AddCarVINVerifyActivity verify = open(AddCarVINVerifyActivity.class,
				new Intent().putExtra("goActivity", "addVehicles"));
		type(verify, R.id.license_plate_number_edit, "B999");
		click(verify, R.id.find_password_submit_linear);
		// A 4-character plate is refused, while 6 characters pass.
		assertEquals("车牌号须为6位", ShadowToast.getTextOfLatestToast());
		type(verify, R.id.license_plate_number_edit, "B99999");
		click(verify, R.id.find_password_submit_linear);
		AddCarActivity add = open(AddCarActivity.class, waitForNext(verify));
		click(add, R.id.car_type_edit);
		pickCarType();
		assertEquals("丰田卡罗拉2014款1.6L 自动", text(add, R.id.car_type_edit));
		type(add, R.id.frame_number_edit, "LFV2A21K9E3777777");
		type(add, R.id.engine_number_edit, "E777777");
		click(add, R.id.find_password_submit_linear);
		waitUntil(add::isFinishing);
		// Index 1 is used because the new car follows the account's first car; its plate carries
		// the default region.
		assertEquals("京B99999", CarsRoutes.carsOf(server.store, "1001").get(1).plate);

		// a plate on file: its VIN's last four confirm it before it is bound
		verify = open(AddCarVINVerifyActivity.class, new Intent().putExtra("goActivity", "addVehicles"));
		click(verify, R.id.regional_linear);
		android.widget.GridView regions = (android.widget.GridView) org.robolectric.Shadows
				.shadowOf(verify.getApplication()).getLatestPopupWindow().getContentView();
		// Taps the region's cell in the popup grid and leaves all other cells alone.
		for (int i = 0; i < regions.getCount(); i++) {
			if ("粤".equals(regions.getItemAtPosition(i))) {
				regions.performItemClick(null, i, i);
			}
		}
		type(verify, R.id.license_plate_number_edit, "B67890");
		click(verify, R.id.find_password_submit_linear);
		// A plate already on file opens a dialog asking for part of its VIN, instead of going to
		// the add screen.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.gpv_customUi) != null);
		android.app.Dialog grid = ShadowDialog.getLatestDialog();
		((TextView) grid.findViewById(R.id.gpv_customUi)).setText("1234");
		// A wrong entry shows the error text, and the right one then binds the car and finishes
		// the screen.
		assertEquals(View.VISIBLE, grid.findViewById(R.id.vin_verify_error_txt).getVisibility());
		((TextView) grid.findViewById(R.id.gpv_customUi)).setText("4321");
		waitUntil(verify::isFinishing);
		// Three cars: the first one, the one added above and the one bound here.
		assertEquals(3, CarsRoutes.carsOf(server.store, "1001").size());
	}
	@Test
	public void carCheckFindsTheFaultAndShowsIt() throws Exception {
		CarExaminationActivity check = open(CarExaminationActivity.class,
				new Intent().putExtra("CarId", "1").putExtra("CarPlate", "粤A12345"));
		waitUntil(() -> "已连接".equals(text(check, R.id.tv_driving_link)));
		click(check, R.id.btn_confirm);
		// Each pass idles the main looper and sleeps 100 ms, until the button shows the details
		// text or 30 seconds pass, so the timed work posted by the check can run.
		long end = System.currentTimeMillis() + 30000; // the check's progress runs 15 s
		while (!"查看详情".equals(text(check, R.id.btn_confirm)) && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		assertTrue(text(check, R.id.tv_result).startsWith("故障码：1个"));
		click(check, R.id.btn_confirm);
		CarExaminationResultActivity result = open(CarExaminationResultActivity.class, waitForNext(check));
		// (?s) lets \\s+ match the line breaks between the code and its text.
		assertTrue(text(result, R.id.tv_fault_code).matches("(?s)P0301\\s+1缸失火\\s*"));
		assertEquals("近7天急刹车3次\n", text(result, R.id.tv_driving_behavior));

		// a reply without its sections shows the results' defaults
		CarExaminationResultActivity empty = open(CarExaminationResultActivity.class,
				new Intent().putExtra("CarExaminationBeen", new CarExaminationBeen()));
		// A bean with no sections still binds one row in mlv_wz.
		assertEquals(1, ((ListView) empty.findViewById(R.id.mlv_wz)).getAdapter().getCount());
	}
	private static android.widget.ListAdapter trips(Activity list) {
		android.widget.ListAdapter a = ((ListView) list.findViewById(R.id.xlistView1)).getAdapter();
		// Unwraps a HeaderViewListAdapter so that counts and views leave out header and footer
		// rows; with no adapter it returns null, which the waits check first.
		return a instanceof android.widget.HeaderViewListAdapter
				? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	@Test
	public void tripRouteIsShownAndDeleted() throws Exception {
		HistoricalTrackActivity list = open(HistoricalTrackActivity.class, new Intent().putExtra("CarId", "1"));
		// Three trips are listed before the delete, and two on a fresh screen after it.
		waitUntil(() -> trips(list) != null && trips(list).getCount() == 3);
		View first = trips(list).getView(0, null, (ListView) list.findViewById(R.id.xlistView1));
		assertEquals("番禺区市桥", ((TextView) first.findViewById(R.id.end_addres_text)).getText().toString());
		first.findViewById(R.id.map_image).performClick();
		HistoricalTrackRouteGPSActivity route = open(HistoricalTrackRouteGPSActivity.class, waitForNext(list));
		withText(route.getWindow().getDecorView(), "删除").performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		waitUntil(route::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		HistoricalTrackActivity again = open(HistoricalTrackActivity.class, new Intent().putExtra("CarId", "1"));
		waitUntil(() -> trips(again) != null && trips(again).getCount() == 2);
	}
	@Test
	public void vehiclePositionShowsAddressAndDistance() throws Exception {
		System.setProperty("stub.location.lat", "23.1405");
		System.setProperty("stub.location.lng", "113.3452");
		LocationActivity where = open(LocationActivity.class, new Intent().putExtra("CarId", "1"));
		waitUntil(() -> "示例市天河区江畔路12号".equals(text(where, R.id.tv_address)));
		// The pattern allows any distance from 1600 to 1999 metres from the stubbed location set
		// above.
		assertTrue(text(where, R.id.tv_range), text(where, R.id.tv_range).matches("距您约1[6-9]\\d\\d米"));
	}
	@Test
	public void drivingBoxHomeShowsTheCarAndOpensItsCheck() throws Exception {
		// as the car list opens it for a car with a bound box
		WisdomByDrivingBoxActivity box = open(WisdomByDrivingBoxActivity.class,
				new Intent().putExtra("CarId", "1").putExtra("plateNumber", "粤A12345"));
		// Waits until the box status shows online before checking the plate taken from the intent.
		waitUntil(() -> "在线".equals(((TextView) box.findViewById(R.id.wisdom_box_online_btn)).getText().toString()));
		assertEquals("粤A12345", text(box, R.id.wisdom_plate_number_txt));
		click(box, R.id.wisdom_by_fault_code_detection_rv);
		Intent check = waitForNext(box);
		// The fault-code row opens the car check for the same car id.
		assertEquals(CarExaminationActivity.class.getName(), check.getComponent().getClassName());
		assertEquals("1", check.getStringExtra("CarId"));
	}
}
