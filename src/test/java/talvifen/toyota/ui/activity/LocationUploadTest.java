package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.BackendServer;
import backend.PushRoutes;
import talvifen.toyota.location.LocationService;
import talvifen.toyota.location.LocationUploader;

/** The background location service a user-centre login starts: fixes from the location stand-in reach the server. */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest {
	private static final String LOGIN = "/iov-user-center-web/login.action";
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;
	private ServiceController<LocationService> service;

	@Before
	public void setUp() throws Exception {
		System.setProperty("stub.location.lat", "23.1291");
		System.setProperty("stub.location.lng", "113.2644");
		server = startServer();
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
		if (service != null) {
			// the uploader is one per JVM: the next test finds it idle only once it has sent all
			waitUntil(() -> !LocationUploader.hasLocalData());
			service.destroy();
		}
		server.stop();
	}

	/** Logs in from the launcher and runs the location service that the login starts. */
	private void runServiceAfterLogin() throws Exception {
		fromSplash();
		logIn("13800000001", "123456");
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		runStartedService();
	}

	/** Runs the last LocationService start the app asked for. */
	private void runStartedService() {
		Intent asked = null;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (LocationService.class.getName().equals(i.getComponent().getClassName())) {
				asked = i;
			}
		}
		assertNotNull("LocationService started", asked);
		service = Robolectric.buildService(LocationService.class, asked).create().startCommand(0, 1);
	}

	/** Fires the service's alarm now and then until the server holds n fixes of the user. */
	private JsonArray fixesAfterAlarms(int n) throws Exception {
		final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		final int[] ticks = {0};
		waitUntil(() -> {
			if (++ticks[0] % 25 == 0) {
				shadowOf(am).peekNextScheduledAlarm().operation.send();
			}
			return PushRoutes.fixes(server, "1001").size() >= n;
		});
		return PushRoutes.fixes(server, "1001");
	}

	@Test
	public void aFixIsUploadedAfterAUserCentreLogin() throws Exception {
		runServiceAfterLogin();
		JsonObject fix = fixesAfterAlarms(1).get(0).getAsJsonObject();
		assertEquals(23.1291, fix.get("latitude").getAsDouble(), 1e-9);
		assertEquals(113.2644, fix.get("longitude").getAsDouble(), 1e-9);
		assertNotNull(fix.get("uploadTime"));
	}

	/** A move of 0.01° north between two fixes reaches the server as a moving trip state of 1.113 km ending there. */
	@Test
	public void aMoveIsUploadedAsATripState() throws Exception {
		runServiceAfterLogin();
		int uploaded = fixesAfterAlarms(1).size();
		System.setProperty("stub.location.lat", "23.1391");
		fixesAfterAlarms(uploaded + 1);
		waitUntil(() -> PushRoutes.states(server, "1001").toString().contains("\"TraveState\":\"1\""));
		JsonObject state = null;
		for (com.google.gson.JsonElement e : PushRoutes.states(server, "1001")) {
			state = "1".equals(e.getAsJsonObject().get("TraveState").getAsString()) ? e.getAsJsonObject() : state;
		}
		assertEquals("1.113", state.get("Mileage").getAsString());
		assertEquals(23.1391, state.get("EndLatitude").getAsDouble(), 1e-9);
		assertEquals(113.2644, state.get("EndLongitude").getAsDouble(), 1e-9);
		assertTrue(state.get("StartTime").getAsString().compareTo(state.get("EndTime").getAsString()) <= 0);
	}

	/** A service the system stopped is started again by its receiver, logs in anew and keeps uploading. */
	@Test
	public void aStoppedServiceIsRestartedAndLogsInAgain() throws Exception {
		runServiceAfterLogin();
		int uploaded = fixesAfterAlarms(1).size();
		int logins = server.asked(LOGIN);

		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		runStartedService();
		waitUntil(() -> server.asked(LOGIN) > logins);
		fixesAfterAlarms(uploaded + 1);
	}
}
