/*
 * Fills the local message store for the logged-in terminal id through MessageCenterHelper, then
 * opens MessageCenterActivity and MessageCenterDetailsActivity and checks the rows per tab, unread
 * counts and deletes against that store. Messages are saved directly, so the server supplies only
 * the login. Every store query is keyed by terminal id, which keeps messages of another id apart.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calrato.ljssp.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MessageCenterListBeen;
import talvifen.toyota.ui.data.MessageCenterHelper;

/** The message centre from the home screen's message icon: saved messages by tab, details, read state, delete. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
	private BackendServer server;
	/**
	 * The login's terminal id, the key of every save and query here.
	 */
	private String terminalId;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		fromSplash();
		logIn("13800000001", "123456");
		// Read after logIn has filled CoreConfig.listUserLoginData; of the three records saved
		// below, the one with an empty StartTime is expected to be left out, so the centre opens
		// with two rows.
		terminalId = CoreConfig.listUserLoginData.get(0).getTerminalid();
		// stored as the home screen stores the server's message records
		MessageCenterHelper.saveMessages(new Gson().fromJson("{\"state\":0,\"data\":["
				+ "{\"ID\":\"m1\",\"Title\":\"保养提醒\",\"Content\":\"您的爱车该保养了\",\"StartTime\":\"2026-12-01 09:00\",\"Tag\":\"1\"},"
				+ "{\"ID\":\"m2\",\"Title\":\"年底促销\",\"Content\":\"全场工时八折\",\"StartTime\":\"2026-12-02 09:00\",\"Tag\":\"2\"},"
				+ "{\"ID\":\"m3\",\"Title\":\"没有时间\",\"Content\":\"不入库\",\"StartTime\":\"\",\"Tag\":\"1\"}]}",
				MessageCenterListBeen.class), terminalId);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Adapter count minus header and footer views leaves only the message rows.
	 */
	private static int rows(MessageCenterActivity c) {
		ListView list = (ListView) c.findViewById(R.id.message_center_listView1);
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private MessageCenterActivity open() {
		return ServerTestSupport.open(MessageCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
	}

	@Test
	public void aSavedMessageShowsAndOpensItsDetails() throws Exception {
		MessageCenterActivity centre = open();
		assertEquals(2, rows(centre));
		click(centre, R.id.horizontal_scrollview_item2_text);
		// The second tab keeps one of the two messages, the one whose details are checked below.
		assertEquals(1, rows(centre));
		ListView list = (ListView) centre.findViewById(R.id.message_center_listView1);
		// Position and id 1 go straight to the list's item listener; the details that open are
		// those of the maintenance message.
		list.performItemClick(null, 1, 1);
		MessageCenterDetailsActivity details = ServerTestSupport.open(MessageCenterDetailsActivity.class,
				waitForNext(centre));
		assertEquals("保养提醒", ((TextView) details.findViewById(R.id.message_center_details_title)).getText().toString());
		assertEquals(1, MessageCenterHelper.countUnread("1", terminalId));

		click(details, R.id.action_bar_delete_image);
		// Delete in the details removes that message, leaving one of the two stored for this
		// terminal.
		assertEquals(1, MessageCenterHelper.queryMessages(terminalId, 0).size());

		// a message that is gone by the time its details open: delete only closes them
		MessageCenterDetailsActivity gone = ServerTestSupport.open(MessageCenterDetailsActivity.class,
				new Intent().putExtra("MessageCenterIntent", 5));
		click(gone, R.id.action_bar_delete_image);
		assertTrue(gone.isFinishing());
		assertEquals(1, MessageCenterHelper.queryMessages(terminalId, 0).size());
	}

	@Test
	public void markAllReadClearsTheUnreadOnesOfThisAccountOnly() throws Exception {
		// Saved under the id other, so the last check can show mark-all-read leaves that message
		// unread.
		MessageCenterHelper.saveMessages(new Gson().fromJson("{\"data\":[{\"ID\":\"x1\",\"Title\":\"t\",\"Content\":\"c\","
				+ "\"StartTime\":\"2026-12-01 09:00\",\"Tag\":\"3\"}]}", MessageCenterListBeen.class), "other");
		MessageCenterActivity centre = open();
		// the "more" button of the action bar
		java.lang.reflect.Field more = MessageCenterActivity.class.getDeclaredField("moreButton");
		more.setAccessible(true);
		((android.view.View) more.get(centre)).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The positive button confirms; idling the main looper lets the marking finish before the
		// counts are read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, MessageCenterHelper.countUnread("1", terminalId));
		assertEquals(1, MessageCenterHelper.countUnread("1", "other"));
	}
}
