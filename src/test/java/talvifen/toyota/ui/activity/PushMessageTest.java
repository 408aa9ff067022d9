/*
 * Exercises push delivery under Robolectric with two local servers: the backend that logs the user
 * in, and a push server whose port the app is pointed at. Four of the five tests run the socket
 * service that the home asked to start and send frames from the push server. They then wait for an
 * acknowledgement frame to come back or for rows to appear in the message-centre store, keyed by
 * the login's terminal id. The other cases cover the settings switch that keeps messages out of
 * the store, a forced logout that returns to the login screen, and a JPush broadcast that opens
 * the message centre.
 */
package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calrato.ljssp.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import push.PushServer;
import talvifen.core.net.soket.impl.SocketsImpl;
import talvifen.core.net.util.Constants;
import talvifen.toyota.db.model.MessageCenterMode;
import talvifen.toyota.ui.data.MessageCenterHelper;

/** Push: the socket service the home starts, messages from the push stand-in in the message centre, forced logout; JPush. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;
	private PushServer push;
	/**
	 * Set only when a test starts the service, which is why tearDown checks for null.
	 */
	private ServiceController<SocketsImpl> service;
	private com.qz.dynamicframe.activity.MainActivity home;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		push = PushServer.start(0);
		Constants.ServerSettings.port = push.port(); // the host stays the app's setting
		fromSplash();
		home = open(com.qz.dynamicframe.activity.MainActivity.class, logIn("13800000001", "123456"));
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		push.stop();
		server.stop();
	}

	/** Runs the service the home asked for, connected to the push stand-in. */
	private void startPushService() throws Exception {
		// Takes the first service queued since setUp and checks that it is the socket service
		// before building it with that same intent.
		Intent asked = shadowOf(app).getNextStartedService();
		assertEquals(SocketsImpl.class.getName(), asked.getComponent().getClassName());
		// The service is created and given its start command by hand, and the wait then holds
		// until the push server sees exactly one client.
		service = Robolectric.buildService(SocketsImpl.class, asked).create().startCommand(0, 1);
		waitUntil(() -> push.clientCount() == 1);
	}

	/**
	 * Matches a received frame by its whole string form, for example a type, a colon and the
	 * title.
	 */
	private boolean got(String frame) {
		for (PushServer.Frame f : push.received()) {
			if (f.toString().equals(frame)) {
				return true;
			}
		}
		return false;
	}

	/** The key messages are stored under while logged in. */
	private static String terminal() {
		// Returns the terminal id of the first stored login; messages are queried under it, so it
		// only works while someone is logged in.
		return talvifen.core.entity.been.CoreConfig.listUserLoginData.get(0).getTerminalid();
	}

	private static String row(MessageCenterActivity centre, int id) {
		ListView list = (ListView) centre.findViewById(R.id.message_center_listView1);
		return ((TextView) list.getAdapter().getView(1, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void aSocketMessageShowsInTheMessageCentre() throws Exception {
		startPushService();
		push.sendMessage("保养提醒", 1, 1, "您的爱车该保养了");
		// Kind 0 selects every kind, as the last test shows by counting both a notice and a text
		// under it.
		waitUntil(() -> got("ack 5:保养提醒"));
		waitUntil(() -> MessageCenterHelper.queryMessages(terminal(), 0).size() == 1);

		MessageCenterActivity centre = open(MessageCenterActivity.class, tap(home, "消息中心"));
		assertEquals("保养提醒", row(centre, R.id.message_center_title));
		assertEquals("您的爱车该保养了", row(centre, R.id.message_center_content));
		click(centre, R.id.horizontal_scrollview_item2_text); // 提醒: kind 1
		assertEquals("保养提醒", row(centre, R.id.message_center_title));
	}

	/** The settings' push switch off: a message is acked but kept out of the message centre; on again, the next is kept. */
	@Test
	public void theSettingsPushSwitchIsHonoured() throws Exception {
		startPushService();
		SetupActivity setup = open(SetupActivity.class, ProfileTestSupport.fromMyInfo(R.id.my_set_rv));
		click(setup, R.id.sbtn_get_pup);
		push.sendMessage("保养提醒", 1, 1, "您的爱车该保养了");
		waitUntil(() -> got("ack 5:保养提醒"));
		// The ack arrives even with the switch off, so the looper is idled once more before
		// checking that nothing was stored.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, MessageCenterHelper.queryMessages(terminal(), 0).size());
		// With the switch back on, the next message is stored and is the only row, which shows
		// that the first message was not kept.
		click(setup, R.id.sbtn_get_pup);
		push.sendMessage("年检提醒", 1, 1, "您的爱车该年检了");
		waitUntil(() -> MessageCenterHelper.queryMessages(terminal(), 0).size() == 1);
		assertEquals("年检提醒", MessageCenterHelper.queryMessages(terminal(), 0).get(0).getTitle());
	}

	@Test
	public void aForcedLogoutReturnsToTheLoginScreen() throws Exception {
		startPushService();
		push.sendText(8, "账号在别处登录");
		waitForToast("你的账号被迫下线");
		Intent next;
		// Other screens may have been started first, so the loop drains the queue up to the login
		// screen and fails if the queue runs out.
		do {
			next = shadowOf(app).getNextStartedActivity();
			assertNotNull(next);
		} while (!LoginActivity.class.getName().equals(next.getComponent().getClassName()));
		// A null login list counts the same as an empty one.
		assertEquals(0, talvifen.core.entity.been.CoreConfig.listUserLoginData == null ? 0
				: talvifen.core.entity.been.CoreConfig.listUserLoginData.size());
	}

	@Test
	public void aJPushNotificationIsSavedAndOpensTheMessageCentre() throws Exception {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "年底促销")
				.putExtra(JPushInterface.EXTRA_ALERT, "全场工时八折"));
		// Only peeks, so the intent is still queued when it is taken to open the message centre.
		waitUntil(() -> {
			Intent i = shadowOf(app).peekNextStartedActivity();
			return i != null && MessageCenterActivity.class.getName().equals(i.getComponent().getClassName());
		});
		MessageCenterActivity centre = open(MessageCenterActivity.class, shadowOf(app).getNextStartedActivity());
		assertEquals("年底促销", row(centre, R.id.message_center_title));
	}

	/** Frames of other types, acks, a second start and the login frame's reply with its heartbeat. */
	@Test
	public void noticesAndVehicleTextsGoToTheirTabsAndTheLinkIsKeptAlive() throws Exception {
		startPushService();
		// A second start with a new start id keeps a single connection; the client count is
		// checked after the frames below.
		service.startCommand(0, 2); // the home started again: the same client stays
		push.sendNotice("冬季检查", 1, "http://127.0.0.1/notice/1");
		push.sendText(0, "车辆电压偏低");
		String key = terminal();
		// Both rows count under kind 0; kind 3 then holds the notice with its link, and kind 1
		// holds the vehicle text.
		waitUntil(() -> MessageCenterHelper.queryMessages(key, 0).size() == 2);
		List<MessageCenterMode> notices = MessageCenterHelper.queryMessages(key, 3);
		assertEquals("冬季检查", notices.get(0).getTitle());
		assertEquals("http://127.0.0.1/notice/1", notices.get(0).getUrl());
		assertEquals("车辆电压偏低", MessageCenterHelper.queryMessages(key, 1).get(0).getContent());
		waitUntil(() -> got("ack 7:冬季检查"));
		assertEquals(1, push.clientCount());

		// the message centre registers the terminal (type 1); the reply starts the heartbeat (type 3)
		MessageCenterActivity centre = open(MessageCenterActivity.class, new Intent(home, MessageCenterActivity.class));
		click(centre, R.id.horizontal_scrollview_item1_text);
		waitUntil(() -> got("1:" + key));
		// The match is exact, so the heartbeat frame carries nothing after its type.
		waitUntil(() -> got("3:"));
	}
}
