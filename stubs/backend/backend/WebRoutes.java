// A small replacement of the app server's web-side calls (part of the backend stand-in): the in-page
// payment's order (act/execute.do, answered in the pay clients' JSON), the web pages' image upload and
// the live video's action report. Orders are seeded from stubs/backend/web.json (system property
// backend.web); uploads and actions are kept per server. main() serves the web pages (:8060).
package backend;

import static backend.BackendServer.old;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebRoutes {

	/** Per server: its orders, the uploads and live actions it received. */
	public static final class State {
		public Map<String, JsonObject> orders;
		/** device code to the id of the user it is bound to, "" while free */
		public Map<String, String> devices;
		/** car id to the device bound to it */
		public final Map<String, String> carDevices = new java.util.HashMap<>();
		/** app code (1 refuelling, 2 boutique shop) to its page's path on the web host */
		public Map<String, String> apps;
		public final List<String> uploads = new ArrayList<>();
		public final List<String> actions = new ArrayList<>();
	}

	private static final Map<Store, State> STATES = new IdentityHashMap<>();
	private static final Pattern TOKEN = Pattern.compile("name=\"token\"\r\n\r\n([^\r]*)\r\n");

	private WebRoutes() {
	}

	public static State state(BackendServer server) {
		synchronized (server.store) {
			return STATES.get(server.store);
		}
	}

	static void add(Map<String, BackendServer.Route> routes, Store s) {
		State st;
		try (Reader in = Files.newBufferedReader(
				new File(System.getProperty("backend.web", "stubs/backend/web.json")).toPath(), StandardCharsets.UTF_8)) {
			st = new Gson().fromJson(in, State.class);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		STATES.put(s, st);
		// the order a page's pay link names; the callback page is on the web host
		routes.put("/paymanager/act/execute.do", (p, b) -> {
			String no = p.getOrDefault("orderNo", "");
			JsonObject order = st.orders.get(no);
			JsonObject r = order == null ? new JsonObject() : order.deepCopy();
			r.addProperty("callbackUrl", b.replaceFirst(":\\d+$", ":8060") + "/paymanager/pay/result.do?orderNo=" + no);
			if (order == null || !"unpaid".equals(order.get("state").getAsString())) {
				r.addProperty("code", "-1");
				r.addProperty("msg", order == null ? "订单不存在" : "订单已支付");
				return r;
			}
			r.addProperty("code", "200");
			r.addProperty("val", "out_trade_no=" + no + "&total_fee=" + order.get("money").getAsString());
			r.addProperty("appid", "wxstandin");
			r.addProperty("prepayid", no);
			r.addProperty("ORDERSEQ", no);
			r.addProperty("ORDERAMOUNT", order.get("money").getAsString());
			return r;
		});
		// multipart: the token field comes first, before any '&' of the file splits the body
		routes.put("/iov-business-center-app/userAuth/upload", (p, b) -> {
			Matcher m = TOKEN.matcher(p.toString());
			Store.User u = m.find() ? s.session(m.group(1)) : null;
			JsonObject r = new JsonObject();
			if (u == null) {
				r.addProperty("state", 5);
				r.addProperty("msg", "登录已失效，请重新登录");
				return r;
			}
			st.uploads.add(u.id);
			r.addProperty("state", 0);
			r.addProperty("url", b + "/upload/" + st.uploads.size() + ".jpg");
			return r;
		});
		routes.put("/PromotionApi/AppVisit", (p, b) -> {
			String path = st.apps.get(p.getOrDefault("AppCode", ""));
			if (s.session(p.get("TerminalId")) == null) {
				return old(5, "登录已失效，请重新登录");
			}
			if (path == null) {
				return old(1, "没有该应用");
			}
			JsonObject app = new JsonObject();
			app.addProperty("URL", b.replaceFirst(":\\d+$", ":8060") + path + "?terminalId=" + p.get("TerminalId"));
			JsonObject r = old(0, "成功");
			r.add("data", new JsonArray());
			r.getAsJsonArray("data").add(app);
			r.addProperty("Count", 1);
			return r;
		});
		// a scanned or typed device code binds the device to the terminal's user
		routes.put("/iov-user-center-web/member/deviceBand", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			String code = p.getOrDefault("deviceCode", "");
			String owner = st.devices.get(code);
			if (u == null) {
				return old(5, "登录已失效，请重新登录");
			}
			if (owner == null) {
				return old(1, "设备不存在");
			}
			if (!owner.isEmpty() && !owner.equals(u.id)) {
				return old(2, "设备已被绑定");
			}
			st.devices.put(code, u.id);
			return old(200, "绑定成功");
		});
		// the same from a car's screen: the device is bound to that car of the user
		routes.put("/iov-user-center-web/vehicle/bindingDevice", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			String code = p.getOrDefault("equipmentId", "");
			String owner = st.devices.get(code);
			if (u == null) {
				return old(5, "登录已失效，请重新登录");
			}
			if (s.carsOf(u).stream().noneMatch(c -> c.id.equals(p.get("carId")))) {
				return old(3, "车辆不存在");
			}
			if (owner == null || !owner.isEmpty() && !owner.equals(u.id)) {
				return old(owner == null ? 1 : 2, owner == null ? "设备不存在" : "设备已被绑定");
			}
			st.devices.put(code, u.id);
			st.carDevices.put(p.get("carId"), code);
			return old(0, "绑定成功");
		});
		routes.put("/iov-user-center-web/live/action.json", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			JsonObject r = new JsonObject();
			if (u == null) {
				r.addProperty("state", 5);
				r.addProperty("msg", "登录已失效，请重新登录");
				return r;
			}
			st.actions.add(u.id + ":" + p.get("deviceCode") + ":" + p.get("channel") + ":" + p.get("action"));
			r.addProperty("state", 200);
			r.addProperty("msg", "成功");
			return r;
		});
	}

	/** The web pages at port: each shows its path, and buttons that call the app's "wst" interface and pay order A001. */
	public static HttpServer pages(int port, String backend) throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", ex -> {
			String path = ex.getRequestURI().toString().replace("<", "&lt;");
			byte[] out = ("<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><p>" + path
					+ "</p><button onclick=\"wst.scanQRCode()\">扫一扫</button>"
					+ "<button onclick=\"wst.uploadImage('1')\">上传图片</button>"
					+ "<a href=\"" + backend + "/paymanager/act/execute.do?act=alipayclient&orderNo=A001\">支付宝支付</a>"
					+ "<p id=\"r\"></p><script>function uploadResult(j,t){document.getElementById('r').textContent=JSON.stringify(j);}"
					+ "</script></body></html>").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		http.start();
		return http;
	}

	public static void main(String[] args) throws Exception {
		pages(args.length > 0 ? Integer.parseInt(args[0]) : 8060, args.length > 1 ? args[1] : "http://127.0.0.1:8082");
		System.out.println("web pages listening on 127.0.0.1:" + (args.length > 0 ? args[0] : "8060"));
	}
}
