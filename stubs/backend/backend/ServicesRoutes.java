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
import java.util.Map;

/**
 * The server stand-in's answers for the car-owner services: the cars of an account, traffic
 * violations by plate, vouchers and card packages by page, the 4S shop's data, advisers and the
 * maintenance appointment. State is seeded from stubs/backend/services.json (system property
 * backend.services); appointments are kept per account. Data calls answer state 0 with "data".
 */
final class ServicesRoutes {

	/** The seed data, kept and changed in memory. */
	static class State {
		Map<String, JsonArray> violations, certificates, cash, cards;
		JsonObject company, appointment;
		JsonArray tags, staff;
		/** Per user id: the appointment made; the seed's ones are confirmed by the shop. */
		Map<String, JsonObject> booked = new java.util.HashMap<>();
	}

	private ServicesRoutes() {
	}

	static void add(Map<String, BackendServer.Route> routes, Store s) {
		State st;
		try (Reader in = new InputStreamReader(Files.newInputStream(
				new File(System.getProperty("backend.services", "stubs/backend/services.json")).toPath()),
				StandardCharsets.UTF_8)) {
			st = new Gson().fromJson(in, State.class);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		final String uc = "/iov-user-center-web";
		routes.put(uc + "/vehicle/myVehicles", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			if (u == null) {
				return old(5, "登录已失效，请重新登录");
			}
			JsonArray cars = new JsonArray();
			for (Store.Car c : s.carsOf(u)) {
				JsonObject o = new JsonObject();
				o.addProperty("VehicleId", c.id);
				o.addProperty("Licenseplate", c.plate);
				o.addProperty("City", c.plate.substring(0, 1));
				o.addProperty("Number", c.plate.substring(1));
				o.addProperty("VIN", c.vin);
				o.addProperty("EngineNO", c.engine);
				o.addProperty("VehicleType", "02");
				cars.add(o);
			}
			return data(old(0, "成功"), cars);
		});
		routes.put(uc + "/violation/query", (p, b) -> violations(s, st, p));
		routes.put(uc + "/violation/licenseplateQuery", (p, b) -> violations(s, st, p));
		routes.put(uc + "/UserApi/BillsExchanges", (p, b) -> page(s.session(p.get("token")), st.certificates, p));
		routes.put("/UserApi/CashVolumes", (p, b) -> page(s.session(p.get("TerminalId")), st.cash, p));
		routes.put("/PromotionApi/CardPackage", (p, b) -> {
			p.put("PageIndex", p.get("PageId"));
			return page(s.session(p.get("TerminalId")), st.cards, p);
		});
		routes.put(uc + "/manager/commpanyInfo", (p, b) -> s.session(p.get("token")) == null
				? old(5, "登录已失效，请重新登录") : data(old(0, "成功"), st.company));
		routes.put(uc + "/manager/tags", (p, b) -> s.session(p.get("token")) == null
				? old(5, "登录已失效，请重新登录") : data(old(0, "成功"), st.tags));
		routes.put(uc + "/manager/tagUser", (p, b) -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : st.staff) {
				if (e.getAsJsonObject().get("RoleID").getAsString().equals(p.get("RoleId"))) {
					list.add(e);
				}
			}
			return s.session(p.get("token")) == null ? old(5, "登录已失效，请重新登录") : data(old(0, "成功"), list);
		});
		routes.put("/UserApi/GetAppointment", (p, b) -> {
			Store.User u = s.session(p.get("TerminalId"));
			if (u == null) {
				return old(5, "登录已失效，请重新登录");
			}
			// with no appointment the call fails and carries the shop's appointment settings
			JsonObject a = st.appointment.deepCopy();
			JsonObject made = st.booked.get(u.id);
			if (made == null) {
				return data(old(1, "暂无预约"), a);
			}
			for (Map.Entry<String, JsonElement> e : made.entrySet()) {
				a.add(e.getKey(), e.getValue());
			}
			a.addProperty("Name", u.nickName);
			return data(old(0, "成功"), a);
		});
		routes.put("/UserApi/Appointment", (p, b) -> {
			Store.User u = s.session(p.get("TerminalId"));
			if (u == null) {
				return old(5, "登录已失效，请重新登录");
			}
			if (st.booked.containsKey(u.id)) {
				return old(1, "您已有预约，请先取消");
			}
			if (!p.getOrDefault("Type", "").matches("[123]")) {
				return old(1, "请选择预约类型");
			}
			long time;
			try {
				time = new java.text.SimpleDateFormat("yyyy-M-d H:mm").parse(p.getOrDefault("AppointTime", "")).getTime();
			} catch (java.text.ParseException e) {
				return old(1, "请选择预约时间");
			}
			JsonObject shop = ProfileRoutes.shop(s, p.getOrDefault("CorporationId", ""));
			if (shop == null) {
				return old(1, "请选择4S店");
			}
			// submitted (1) until the shop confirms it (2); AppointType is the state: 0 made, 1 not
			// made, other cancelled; the time in seconds
			JsonObject made = new JsonObject();
			made.addProperty("AppointStatus", 1);
			made.addProperty("AppointType", 0);
			made.addProperty("FactAppointTime", String.valueOf(time / 1000));
			made.addProperty("VehiclId", p.getOrDefault("VehiclId", ""));
			made.add("ShopName", shop.get("StoreName"));
			made.add("StrAddress", shop.get("StoreAddress"));
			made.add("Latitude", shop.get("Latitude"));
			made.add("Longitude", shop.get("Longitude"));
			st.booked.put(u.id, made);
			return old(0, "预约成功");
		});
		routes.put("/UserApi/CancelAppointment", (p, b) -> {
			Store.User u = s.session(p.get("TerminalId"));
			if (u == null) {
				return old(5, "登录已失效，请重新登录");
			}
			if (st.booked.remove(u.id) == null) {
				return old(1, "没有可取消的预约");
			}
			return old(0, "取消成功");
		});
	}

	/** Violations of the plate sent; an empty plate is refused. */
	private static JsonObject violations(Store s, State st, Map<String, String> p) {
		if (s.session(p.get("token")) == null) {
			return old(5, "登录已失效，请重新登录");
		}
		String plate = p.getOrDefault("licenseplate", "").trim().toUpperCase();
		if (plate.length() < 3) {
			return old(1, "车牌号不正确");
		}
		JsonArray list = st.violations.get(plate);
		return data(old(0, "查询成功"), list == null ? new JsonArray() : list);
	}

	/** One page (PageSize, PageIndex from 1) of the user's list; Total is the number of pages. */
	private static JsonObject page(Store.User u, Map<String, JsonArray> byUser, Map<String, String> p) {
		if (u == null) {
			return old(5, "登录已失效，请重新登录");
		}
		JsonArray all = byUser.getOrDefault(u.id, new JsonArray());
		int size = Integer.parseInt(p.getOrDefault("PageSize", "10"));
		int index = Integer.parseInt(p.getOrDefault("PageIndex", "1"));
		JsonArray list = new JsonArray();
		for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
			JsonObject item = all.get(i).getAsJsonObject().deepCopy();
			// the app reads the number of pages from each item's Total
			item.addProperty("Total", (all.size() + size - 1) / size);
			list.add(item);
		}
		JsonObject r = data(old(0, "成功"), list);
		r.addProperty("dataCount", all.size());
		return r;
	}
}
