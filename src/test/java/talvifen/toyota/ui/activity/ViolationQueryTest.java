package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrato.ljssp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import rules.RulesServer;
import talvifen.core.net.util.PreferenceHelper;

/** Traffic violations from the 4S service grid: pick a car, the city's rule, the query and its results. */
@RunWith(RobolectricTestRunner.class)
public class ViolationQueryTest {
	private BackendServer server;
	private RulesServer rules;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		rules = RulesServer.start(0);
		logIn("13800000001", "123456");
		PreferenceHelper.putString("ViolationRulesUrl", rules.url());
		// the last chosen province and city are remembered for the process
		talvifen.toyota.config2.OfflineStatus.violationProvince = "广东";
		talvifen.toyota.config2.OfflineStatus.violationCityIndex = 0;
	}

	@After
	public void tearDown() {
		server.stop();
		rules.stop();
	}

	/** The index screen as the grid opens it; taps the row and returns the query form it opens. */
	private ViolationQueriesCxActivity form(int row) throws Exception {
		ViolationIndexActivity index = open(ViolationIndexActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ViolationIndexActivity.class));
		final ListView cars = (ListView) index.findViewById(R.id.violation_index_mylistView);
		// Waits until the list has an adapter before counting its rows.
		waitUntil(() -> cars.getAdapter() != null);
		assertEquals(2, cars.getAdapter().getCount());
		// row serves as both position and id, and no view is passed.
		cars.performItemClick(null, row, row);
		return open(ViolationQueriesCxActivity.class, waitForNext(index));
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void queriesTheChosenCarByItsCityRule() throws Exception {
		ViolationQueriesCxActivity cx = form(0);
		assertEquals("广州", text(cx, R.id.city_text));
		assertEquals("粤", text(cx, R.id.regional_text));
		assertEquals("A12345", text(cx, R.id.license_plate_number_edit));
		// Guangzhou asks for the last 6 VIN digits and no engine number
		assertEquals("123456", text(cx, R.id.frame_number_edit));
		// This city's rule hides the engine-number section.
		assertEquals(View.GONE, cx.findViewById(R.id.engine_number_linear).getVisibility());
		click(cx, R.id.violation_queries_linear);
		ViolationQueryResultsActivity results = open(ViolationQueryResultsActivity.class, waitForNext(cx));
		assertEquals("粤A12345", text(results, R.id.car_hphm_text));
		// Two violations are listed, and the no-result panel is hidden.
		assertEquals(2, ((ListView) results.findViewById(R.id.mylistView1)).getAdapter().getCount());
		assertEquals(View.GONE, results.findViewById(R.id.no_query_relative).getVisibility());
	}

	@Test
	public void anotherCityAsksForTheWholeVinAndTheEngineDigits() throws Exception {
		ViolationQueriesCxActivity cx = form(0);
		click(cx, R.id.city_linear);
		// Item 1 of the city dialog selects Shenzhen here.
		org.robolectric.Shadows.shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		assertEquals("深圳", text(cx, R.id.city_text));
		// This city shows the whole VIN, and the engine field is filled with 123456.
		assertEquals("LFV2A21K9E3123456", text(cx, R.id.frame_number_edit));
		assertEquals(View.VISIBLE, cx.findViewById(R.id.engine_number_linear).getVisibility());
		assertEquals("123456", text(cx, R.id.engine_number_edit));
	}

	@Test
	public void anEmptyPlateIsRefusedAndShowsNoResults() throws Exception {
		ViolationQueriesCxActivity cx = form(1); // the "add" row: nothing filled in
		assertEquals("", text(cx, R.id.license_plate_number_edit));
		click(cx, R.id.violation_queries_linear);
		// The results screen is started even for an empty plate; the toast comes with it, and the
		// screen shows its empty panel.
		Intent next = waitForNext(cx);
		waitForToast("车牌号不正确");
		ViolationQueryResultsActivity results = open(ViolationQueryResultsActivity.class, next);
		assertEquals(View.VISIBLE, results.findViewById(R.id.no_query_relative).getVisibility());
	}

	@Test
	public void rulesComeFromTheCacheWhenTheServiceIsDown() throws Exception {
		form(0);
		// The first form asks the rules server once.
		assertEquals(1, rules.asked.get());
		rules.stop();
		// With the service stopped, a second form still shows Guangzhou from the rules kept after
		// the first request.
		assertEquals("广州", text(form(0), R.id.city_text));
	}

	@Test
	public void violationServiceDialsTheShop() throws Exception {
		ViolationQueriesCxActivity cx = form(0);
		click(cx, R.id.violation_queries_linear);
		ViolationQueryResultsActivity results = open(ViolationQueryResultsActivity.class, waitForNext(cx));
		click(results, R.id.violation_query_results_commit_linear);
		// The dial intent carries the shop's number.
		assertEquals("tel:020-88880000", dialed(results));
	}

	@Test
	public void theCarStewardQueriesByPlateAlone() throws Exception {
		// The car steward opens the results directly with only a plate, skipping the city form.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationQueryResultsActivity.class)
				.putExtra("ToActivity", "CarManagerAdapter").putExtra("licenseplateNo", "粤A12345");
		ViolationQueryResultsActivity results = open(ViolationQueryResultsActivity.class, intent);
		final ListView list = (ListView) results.findViewById(R.id.mylistView1);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The plate-query route is asked exactly once.
		assertTrue(server.asked("/iov-user-center-web/violation/licenseplateQuery") == 1);
	}
}
