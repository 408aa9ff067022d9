// A small replacement of the app server's position calls (part of the backend stand-in): the background
// location service's uploads of phone fixes (/PromotionApi/TransferGpsCoordinate, a JSON list of rows) and of
// trip states (/PromotionApi/TravelState). Both need the session's terminal id; what arrives is kept per user.
package backend;

import static backend.BackendServer.old;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.IdentityHashMap;
import java.util.Map;

public class PushRoutes {
	private static final Map<Store.User, JsonArray> FIXES = new IdentityHashMap<>();
	private static final Map<Store.User, JsonArray> STATES = new IdentityHashMap<>();

	/** The fixes the user's terminals uploaded, oldest upload first. */
	public static JsonArray fixes(BackendServer server, String userId) {
		synchronized (server.store) {
			return list(FIXES, server.store.byId(userId)).deepCopy();
		}
	}

	/** The trip states the user's terminals uploaded. */
	public static JsonArray states(BackendServer server, String userId) {
		synchronized (server.store) {
			return list(STATES, server.store.byId(userId)).deepCopy();
		}
	}

	private static JsonArray list(Map<Store.User, JsonArray> by, Store.User u) {
		return by.computeIfAbsent(u, k -> new JsonArray());
	}

	static void add(Map<String, BackendServer.Route> routes, Store s) {
		routes.put("/PromotionApi/TransferGpsCoordinate", (p, b) -> {
			Store.User u = s.session(p.get("TerminalId"));
			if (u == null) {
				return old(1, "登录已失效，请重新登录");
			}
			try {
				list(FIXES, u).addAll(JsonParser.parseString(p.getOrDefault("GpsCoordinate", "")).getAsJsonArray());
			} catch (RuntimeException e) {
				return old(2, "坐标格式错误");
			}
			return old(0, "成功");
		});
		routes.put("/PromotionApi/TravelState", (p, b) -> {
			Store.User u = s.session(p.get("TerminalId"));
			if (u == null) {
				return old(1, "登录已失效，请重新登录");
			}
			JsonObject st = new JsonObject();
			for (String k : new String[] {"VehicleId", "StartTime", "EndTime", "Mileage", "location",
					"EndLongitude", "EndLatitude", "TraveState"}) {
				st.addProperty(k, p.get(k));
			}
			list(STATES, u).add(st);
			return old(0, "成功");
		});
	}
}
