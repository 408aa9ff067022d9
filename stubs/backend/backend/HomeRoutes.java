package backend;

import static backend.BackendServer.data;
import static backend.BackendServer.old;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small replacement of the app server's home-screen calls, part of BackendServer: car status and
 * balances (/UserApi/HomeReset), banners, the start-up picture, promotions by page, "my info" and rescue requests. State
 * per user id, seeded from stubs/backend/home.json (system property backend.home); the rescue
 * requests it received are kept in rescues.
 */
public class HomeRoutes {

	/** Per user id: HomeReset's balances and GetMyInfo's row. */
	Map<String, JsonObject> status = new HashMap<>();
	Map<String, JsonObject> myInfo = new HashMap<>();
	JsonArray banners = new JsonArray();
	/** The start-up picture the splash shows next time. */
	JsonArray startImages = new JsonArray();
	public JsonArray promotions = new JsonArray();
	/** Every rescue request received: user id, Longitude, Latitude, Address, ContactPhone. */
	public final transient List<Map<String, String>> rescues = new ArrayList<>();

	private static final Map<Store, HomeRoutes> BY_STORE = new java.util.WeakHashMap<>();

	/** The home state of the server that holds this store. */
	public static synchronized HomeRoutes of(Store store) {
		return BY_STORE.get(store);
	}

	/** Adds the home routes to the server's table; returns their state. */
	static synchronized HomeRoutes add(Map<String, BackendServer.Route> routes, Store s) {
		HomeRoutes h;
		File file = new File(System.getProperty("backend.home", "stubs/backend/home.json"));
		try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			h = new Gson().fromJson(in, HomeRoutes.class);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		BY_STORE.put(s, h);
		routes.put("/UserApi/HomeReset", (p, b) -> h.row(h.status, s.session(p.get("TerminalId"))));
		routes.put("/UserApi/GetMyInfo", (p, b) -> h.row(h.myInfo, s.session(p.get("TerminalId"))));
		routes.put("/iov-user-center-web/PromotionApi/HomeActivityPic", (p, b) ->
				s.session(p.get("token")) == null ? old(5, "登录已失效，请重新登录") : data(old(0, "成功"), onServer(h.banners, b)));
		routes.put("/iov-user-center-web/PromotionApi/GetStartAnimation", (p, b) ->
				s.session(p.get("token")) == null ? old(5, "登录已失效，请重新登录") : data(old(0, "成功"), onServer(h.startImages, b)));
		routes.put("/iov-user-center-web/PromotionApi/Promotion", (p, b) -> {
			if (s.session(p.get("token")) == null) {
				return old(5, "登录已失效，请重新登录");
			}
			int size = Math.max(1, parse(p.get("pageSize"), 5));
			int page = Math.max(1, parse(p.get("pageId"), 1));
			JsonArray part = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(page * size, h.promotions.size()); i++) {
				part.add(h.promotions.get(i));
			}
			JsonObject r = data(old(0, "成功"), onServer(part, b));
			r.addProperty("TotalPage", (h.promotions.size() + size - 1) / size);
			return r;
		});
		routes.put("/iov-user-center-web/VehicleApi/RescueLog", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			if (u == null) {
				return old(5, "登录已失效，请重新登录");
			}
			Map<String, String> rescue = new HashMap<>(p);
			rescue.put("user", u.id);
			h.rescues.add(rescue);
			return old(0, "救援请求已提交");
		});
		return h;
	}

	private JsonObject row(Map<String, JsonObject> byUser, Store.User u) {
		if (u == null) {
			return old(5, "登录已失效，请重新登录");
		}
		JsonObject row = byUser.get(u.id);
		return row == null ? old(1, "没有数据") : data(old(0, "成功"), row);
	}

	/** A copy with the relative URL and picUrl of each item made absolute on this server. */
	private static JsonArray onServer(JsonArray items, String base) {
		JsonArray copy = items.deepCopy();
		for (JsonElement e : copy) {
			for (String key : new String[] {"URL", "picUrl"}) {
				JsonObject o = e.getAsJsonObject();
				if (o.has(key) && o.get(key).getAsString().startsWith("/")) {
					o.addProperty(key, base + o.get(key).getAsString());
				}
			}
		}
		return copy;
	}

	private static int parse(String v, int def) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
