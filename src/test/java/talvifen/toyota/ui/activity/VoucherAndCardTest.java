package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.Activity;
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
import talvifen.core.entity.been.CoreConfig;

/** Vouchers (home tiles, two tabs, paging, details) and card packages (my page) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoucherAndCardTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		logIn("13800000001", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static int rows(ListView list) {
		// For example, 10 data rows with one header and one footer make the adapter count 12,
		// which gives 12 - 1 - 1 = 10.
		return list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * type goes into the CashVoucher extra.
	 */
	private static CashAndCertificateVoucherListActivity vouchers(int type) {
		return open(CashAndCertificateVoucherListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CashAndCertificateVoucherListActivity.class)
						.putExtra("CashVoucher", type));
	}

	@Test
	public void vouchersByTabAndPageOpenTheirDetails() throws Exception {
		final CashAndCertificateVoucherListActivity screen = vouchers(1);
		final ListView list = (ListView) screen.findViewById(R.id.cash_xlistview1);
		waitUntil(() -> rows(list) == 2);

		click(screen, R.id.certificate_voucher_textbutton);
		// The second tab's first page holds ten rows, and onLoadMore adds the eleventh.
		waitUntil(() -> rows(list) == 10);
		screen.onLoadMore();
		waitUntil(() -> rows(list) == 11);

		// With rows at 11, position 11 is only in range because header views take positions in the
		// adapter; it opens the voucher numbered 11.
		list.performItemClick(null, 11, 11);
		Activity details = open(CertificateVoucherDetailsListActivity.class, waitForNext(screen));
		assertEquals("购车抵用证11", text(details, R.id.cash_details_name_text));
	}

	@Test
	public void aCashVoucherShowsItsValueAndCodeUnderTheirLabels() throws Exception {
		final CashAndCertificateVoucherListActivity screen = vouchers(1);
		final ListView list = (ListView) screen.findViewById(R.id.cash_xlistview1);
		waitUntil(() -> rows(list) == 2);
		list.performItemClick(null, 2, 2);
		Activity details = open(CertificateVoucherDetailsListActivity.class, waitForNext(screen));
		// The value label and 30 are read from the code-named views, and the code label and DJ0002
		// from the value-named ones.
		assertEquals("面值：30", text(details, R.id.cash_details_code_title_txt) + text(details, R.id.cash_details_code_text));
		assertEquals("券码：DJ0002", text(details, R.id.cash_details_value_title_txt) + text(details, R.id.cash_details_value_text));
	}

	@Test
	public void anExpiredLoginShowsTheEmptyPanel() throws Exception {
		// Sets the first login's terminal id to "expired" before the list is opened, so the cash
		// request goes out with that id.
		CoreConfig.listUserLoginData.get(0).setTerminalid("expired");
		final CashAndCertificateVoucherListActivity screen = vouchers(1);
		waitUntil(() -> server.asked("/UserApi/CashVolumes") == 1);
		waitUntil(() -> screen.findViewById(R.id.cash_norecord_linear).getVisibility() == View.VISIBLE);
		// The panel shows the first no-record text.
		assertEquals(screen.getString(R.string.cash_norecord_text1), text(screen, R.id.cash_norecord_text));
	}

	@Test
	public void aCardPackageOpensItsDetails() throws Exception {
		CardPackageListActivity cards = open(CardPackageListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CardPackageListActivity.class));
		final ListView list = (ListView) cards.findViewById(R.id.cash_xlistview1);
		// One card package, so the item click below uses position 1.
		waitUntil(() -> rows(list) == 1);
		list.performItemClick(null, 1, 1);
		Activity details = open(CardPackageDetailsActivity.class, waitForNext(cards));
		assertEquals("保养套餐卡", text(details, R.id.cash_details_name_text));
		assertEquals("3", text(details, R.id.value_txt));
	}
}
