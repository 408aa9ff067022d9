// A small replacement of the app server's driving-box calls (part of the backend stand-in): unbinding
// a car's device after the account password, and the IsBind flag of the car list, both from the
// device bindings WebRoutes keeps per server.
package backend;

import static backend.BackendServer.old;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class DeviceBindingRoutes {

	private DeviceBindingRoutes() {
	}

	static void add(Map<String, BackendServer.Route> routes, BackendServer server) {
		Store s = server.store;
		final String v = "/iov-user-center-web/vehicle";
		BackendServer.Route list = routes.get(v + "/myVehicles");
		routes.put(v + "/myVehicles", (p, b) -> {
			JsonObject r = list.answer(p, b);
			if (r.has("data")) {
				for (JsonElement e : r.getAsJsonArray("data")) {
					JsonObject o = e.getAsJsonObject();
					o.addProperty("IsBind", WebRoutes.state(server).carDevices.containsKey(o.get("VehicleId").getAsString()) ? 1 : 0);
				}
			}
			return r;
		});
		routes.put(v + "/unbindingDevice", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			WebRoutes.State st = WebRoutes.state(server);
			if (u == null) {
				return old(5, "登录已失效，请重新登录");
			}
			if (!u.password.equalsIgnoreCase(p.get("Password"))) {
				return old(6, "密码错误");
			}
			if (s.carsOf(u).stream().noneMatch(c -> c.id.equals(p.get("carId")))
					|| !st.carDevices.containsKey(p.get("carId"))) {
				return old(1, "车辆未绑定设备");
			}
			st.devices.put(st.carDevices.remove(p.get("carId")), "");
			return old(0, "解绑成功");
		});
	}
}
