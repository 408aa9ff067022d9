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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

/**
 * The server stand-in's answers for a user's cars: the car archive, its edit and delete, the car
 * steward (adviser, reminders and saving them) and the maintenance records with their archives.
 * State is seeded from stubs/backend/cars.json (system property backend.cars) and kept per car id;
 * adding a car checks the plate (a plate on file gives its VIN, to be confirmed before binding);
 * saving a reminder sets the last maintenance and derives the next one from the seed's intervals.
 */
public final class CarsRoutes {

	static class State {
		Map<String, JsonObject> details, reminders, archives;
		/** Car types by parent id ("0" = the brands): brand, type, series, model. */
		Map<String, JsonArray> records, types;
		JsonObject licence, adviser;
		int intervalMileage, intervalMonths;
		/** Per car id: the driving box online (1) or not, its fault codes and driving behaviours. */
		Map<String, Integer> online;
		Map<String, JsonArray> faults, behaviours;
		/** Per car id: its trips, newest first; per trip id: its GPS points. */
		Map<String, JsonArray> trips, tracks;
		/** Per car id: the last position its driving box reported (lat, lng, LocationTime). */
		Map<String, JsonObject> positions;
	}

	private CarsRoutes() {
	}

	static void add(Map<String, BackendServer.Route> routes, Store s) {
		State st;
		try (Reader in = new InputStreamReader(Files.newInputStream(
				new File(System.getProperty("backend.cars", "stubs/backend/cars.json")).toPath()),
				StandardCharsets.UTF_8)) {
			st = new Gson().fromJson(in, State.class);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		final String v = "/iov-user-center-web/vehicle";
		routes.put(v + "/archive", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			if (u == null) {
				return old(5, "登录已失效，请重新登录");
			}
			for (Store.Car c : s.carsOf(u)) {
				if (c.id.equals(p.get("carId")) || c.plate.equals(p.get("carNumber"))) {
					JsonObject d = st.details.computeIfAbsent(c.id, k -> new JsonObject()).deepCopy();
					d.addProperty("Id", c.id);
					d.addProperty("Licenseplate", c.plate);
					d.addProperty("VIN", c.vin);
					d.addProperty("Frame", c.vin);
					d.addProperty("Engine", c.engine);
					return data(old(0, "成功"), d);
				}
			}
			return old(7, "没有车辆档案");
		});
		routes.put(v + "/deleteVehicle", (p, b) -> {
			Store.Car c = car(s, p.get("token"), p.get("carId"));
			if (c == null) {
				return old(1, "车辆不存在");
			}
			s.cars.remove(c);
			return old(0, "删除成功");
		});
		routes.put(v + "/types", (p, b) -> {
			JsonArray list = st.types.get("0".equals(p.get("type")) ? "0" : p.getOrDefault("typeId", ""));
			return list == null ? old(17, "没有下级车型") : data(old(0, "成功"), list);
		});
		routes.put(v + "/existVehicleNum", (p, b) -> {
			for (Store.Car c : s.cars) {
				if (c.plate.equalsIgnoreCase(p.getOrDefault("vehicleNum", ""))) {
					JsonObject d = new JsonObject();
					d.addProperty("VIN", c.vin);
					return data(old(0, "车牌已登记"), d);
				}
			}
			return old(17, "车牌未登记");
		});
		routes.put(v + "/bindVehicle", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			for (Store.Car c : s.cars) {
				if (u != null && c.plate.equalsIgnoreCase(p.getOrDefault("vehicleNum", ""))
						&& c.vin.equalsIgnoreCase(p.get("vin"))) {
					c.owner = u.id;
					return old(0, "绑定成功");
				}
			}
			return old(1, "车牌号或车架号不正确");
		});
		routes.put(v + "/addVehicle", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			if (u == null) {
				return old(5, "登录已失效，请重新登录");
			}
			for (Store.Car c : s.cars) {
				if (c.plate.equalsIgnoreCase(p.getOrDefault("carNumber", ""))) {
					return old(1, "该车牌已登记");
				}
			}
			int last = 0;
			for (Store.Car c : s.cars) {
				last = Math.max(last, Integer.parseInt(c.id));
			}
			Store.Car c = new Store.Car();
			c.id = String.valueOf(last + 1);
			c.owner = u.id;
			c.plate = p.get("carNumber");
			c.vin = p.get("frame");
			c.engine = p.get("engine");
			s.cars.add(c);
			JsonObject d = new JsonObject();
			d.addProperty("TypeId", p.get("carType"));
			st.details.put(c.id, d);
			return old(0, "添加成功");
		});
		routes.put(v + "/vehiclePosition", (p, b) -> {
			Store.Car c = car(s, p.get("token"), p.get("carId"));
			JsonObject at = c == null ? null : st.positions.get(c.id);
			return at == null ? old(1, "暂无车辆位置") : data(old(0, "成功"), at);
		});
		routes.put(v + "/obdSimpleInfo", (p, b) -> {
			Store.Car c = car(s, p.get("token"), p.get("vehicleId"));
			if (c == null) {
				return old(1, "车辆不存在");
			}
			JsonObject d = new JsonObject();
			d.addProperty("Licenseplate", c.plate);
			d.addProperty("Online", st.online.getOrDefault(c.id, 0));
			d.addProperty("Url", "");
			return data(old(0, "成功"), d);
		});
		routes.put(v + "/isOnline", (p, b) -> {
			Store.Car c = car(s, p.get("token"), p.get("vehicleId"));
			JsonObject d = new JsonObject();
			d.addProperty("isOnline", c == null ? 0 : st.online.getOrDefault(c.id, 0));
			return c == null ? old(1, "车辆不存在") : data(old(0, "成功"), d);
		});
		routes.put(v + "/vehicleExam", (p, b) -> {
			Store.Car c = car(s, p.get("token"), p.get("carId"));
			if (c == null || st.online.getOrDefault(c.id, 0) == 0) {
				return old(1, "车辆不在线，无法体检");
			}
			JsonObject r = old(0, "成功");
			r.add("datagzm", block(st.faults.get(c.id)));
			r.add("datajsxw", block(st.behaviours.get(c.id)));
			r.add("datayh", block(null));
			return r;
		});
		final String trip = "/iov-user-center-web/0x12";
		routes.put(trip + "/0x61", (p, b) -> {
			Store.Car c = car(s, p.get("token"), p.get("carId"));
			if (c == null) {
				return old(1, "车辆不存在");
			}
			// the trips started on or before the day asked, newest first, page by page
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			JsonArray found = new JsonArray();
			try {
				long day = f.parse(p.get("startDate")).getTime();
				for (JsonElement e : st.trips.getOrDefault(c.id, new JsonArray())) {
					if (f.parse(e.getAsJsonObject().get("StartDay").getAsString()).getTime() <= day) {
						found.add(e.getAsJsonObject().deepCopy());
					}
				}
			} catch (Exception e) {
				return old(1, "日期格式不正确");
			}
			int size = Integer.parseInt(p.getOrDefault("number", "10"));
			int page = Integer.parseInt(p.getOrDefault("page", "0"));
			int pages = (found.size() + size - 1) / size;
			JsonArray list = new JsonArray();
			for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
				found.get(i).getAsJsonObject().addProperty("PAGENUM", String.valueOf(pages));
				list.add(found.get(i));
			}
			return list.size() == 0 ? old(7, "该日期前没有行程") : data(old(0, "成功"), list);
		});
		routes.put(trip + "/0x62", (p, b) -> {
			JsonArray points = car(s, p.get("token"), p.get("carId")) == null ? null : st.tracks.get(p.get("tripID"));
			return points == null ? old(1, "没有该行程的轨迹") : data(old(0, "成功"), points);
		});
		routes.put(trip + "/0x63", (p, b) -> {
			Store.Car c = car(s, p.get("token"), p.get("carId"));
			JsonArray list = c == null ? null : st.trips.get(c.id);
			for (int i = 0; list != null && i < list.size(); i++) {
				if (list.get(i).getAsJsonObject().get("ID").getAsString().equals(p.get("tripID"))) {
					list.remove(i);
					st.tracks.remove(p.get("tripID"));
					return old(0, "删除成功");
				}
			}
			return old(1, "没有该行程");
		});
		routes.put("/iov-user-center-web/0x12/0x3A", (p, b) -> {
			Store.Car c = car(s, p.get("token"), p.get("carId"));
			if (c == null) {
				return old(1, "车辆不存在");
			}
			c.vin = p.get("carFrame");
			c.engine = p.get("carEngine");
			JsonObject d = st.details.computeIfAbsent(c.id, k -> new JsonObject());
			if (!p.getOrDefault("carType", "").isEmpty()) {
				d.addProperty("TypeId", p.get("carType"));
			}
			d.addProperty("BuyingDate", p.get("PurchaseDate"));
			d.addProperty("CreateTime", p.get("RegistrationDate"));
			return old(0, "保存成功");
		});
		routes.put("/iov-user-center-web/VehicleApi/GetEmployeeDefault", (p, b) -> s.session(p.get("token")) == null
				? old(5, "登录已失效，请重新登录") : data(old(0, "成功"), st.adviser));
		routes.put("/iov-user-center-web/VehicleApi/VehicleRemind", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			if (u == null) {
				return old(5, "登录已失效，请重新登录");
			}
			JsonArray list = new JsonArray();
			for (Store.Car c : s.carsOf(u)) {
				JsonObject r = st.reminders.computeIfAbsent(c.id, k -> new JsonObject()).deepCopy();
				r.addProperty("Licenseplate", c.plate);
				list.add(r);
			}
			JsonObject r = data(old(0, "成功"), list);
			r.add("dataEx", st.licence);
			return r;
		});
		routes.put(v + "/saveMaintenanceInfo", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			for (Store.Car c : u == null ? java.util.Collections.<Store.Car>emptyList() : s.carsOf(u)) {
				if (c.plate.equals(p.get("licenseplate"))) {
					try {
						SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
						Calendar next = Calendar.getInstance();
						next.setTime(f.parse(p.get("maintainDate")));
						next.add(Calendar.MONTH, st.intervalMonths);
						JsonObject r = st.reminders.computeIfAbsent(c.id, k -> new JsonObject());
						r.addProperty("AppointTime", next.getTimeInMillis() / 1000);
						r.addProperty("NextMileage", Double.parseDouble(p.get("mileage")) + st.intervalMileage);
						r.addProperty("SpanTime", st.intervalMonths);
						r.addProperty("InsuranceEndTime", f.parse(p.get("insuranceDate")).getTime() / 1000);
						r.addProperty("Auditing", f.parse(p.get("inspectionDate")).getTime() / 1000);
						return old(0, "保存成功");
					} catch (Exception e) {
						return old(1, "参数错误");
					}
				}
			}
			return old(1, u == null ? "登录已失效，请重新登录" : "车辆不存在");
		});
		routes.put("/PromotionApi/RepairList", (p, b) -> {
			Store.Car c = car(s, p.get("TerminalId"), p.get("VehicleId"));
			JsonArray list = c == null ? null : st.records.get(c.id);
			return list == null || list.size() == 0 ? old(7, "暂无维保记录") : data(old(0, "成功"), list);
		});
		routes.put("/PromotionApi/RepairExperience", (p, b) -> {
			JsonObject a = st.archives.get(p.getOrDefault("OrderId", ""));
			return a == null ? old(1, "没有该维修档案") : data(old(0, "成功"), a);
		});
	}

	/** The cars this account has now. */
	public static java.util.List<Store.Car> carsOf(Store s, String userId) {
		synchronized (s) {
			return s.carsOf(s.byId(userId));
		}
	}

	/** The user's car with this id, or null. */
	private static Store.Car car(Store s, String token, String id) {
		Store.User u = s.session(token);
		if (u != null) {
			for (Iterator<Store.Car> it = s.carsOf(u).iterator(); it.hasNext();) {
				Store.Car c = it.next();
				if (c.id.equals(id)) {
					return c;
				}
			}
		}
		return null;
	}

	/** {"count":n,"data":[...]} of the car-check answer. */
	private static JsonObject block(JsonArray items) {
		JsonObject o = new JsonObject();
		o.addProperty("count", items == null ? 0 : items.size());
		o.add("data", items == null ? new JsonArray() : items);
		return o;
	}
}
