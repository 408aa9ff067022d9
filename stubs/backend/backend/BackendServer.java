package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small replacement of the app's server for tests and local runs, on this machine. It answers
 * the app's POST form bodies at the paths of talvifen.core.entity.dao.Impl from the state in
 * Store: the old API (/UserApi, /VehicleApi, /PromotionApi) with {"state":0,"Message",...}, the
 * user centre (/iov-user-center-web) and the home frame (/iov-appframe-web) with
 * {"state":200,"msg",...}; lists go in "data". Values arrive as the app encodes them: passwords
 * as MD5 hex, user-centre username/password/phone in Base64, some values URL-encoded.
 * Start: main(port), or start(0) for a free port; url() is the address for ServerSettings.host.
 */
public class BackendServer {

	interface Route {
		JsonObject answer(Map<String, String> p, String base);
	}

	private static final String UC = "/iov-user-center-web";
	private static final String FRAME = "/iov-appframe-web/home";
	/** Sent in Base64 by the user-centre calls. */
	private static final List<String> BASE64 = Arrays.asList("username", "password", "phone");

	public final Store store;
	/** Every path asked, in order. */
	private final List<String> received = new ArrayList<>();
	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<>();

	public BackendServer(Store store, int port) throws IOException {
		this.store = store;
		routes();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static BackendServer start(int port) throws Exception {
		return new BackendServer(Store.load(), port);
	}

	public static void main(String[] args) throws Exception {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
		System.out.println("backend listening on " + server.url());
	}

	/** How often the path was asked. */
	public int asked(String path) {
		synchronized (store) {
			return Collections.frequency(received, path);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void routes() {
		Store s = store;
		// enterprise code
		routes.put("/VehicleApi/GetCorporationCode", (p, b) -> {
			Store.Enterprise e = s.enterprise(p.getOrDefault("CodeExt", ""));
			if (e == null) {
				return old(1, "企业编号不存在");
			}
			JsonObject d = new JsonObject();
			d.addProperty("Code", e.code);
			d.addProperty("Name", e.name);
			return data(old(0, "成功"), d);
		});
		// user centre
		routes.put(UC + "/login.action", (p, b) -> {
			Store.User u = s.byName(p.getOrDefault("username", ""));
			if (u == null || !"active".equals(u.status)) {
				return uc(30, "该用户未注册或未激活，请先注册");
			}
			if (!u.password.equalsIgnoreCase(p.get("password"))) {
				return uc(6, "用户名或密码错误");
			}
			String token = s.openSession(u);
			JsonObject r = uc(200, "登录成功");
			r.addProperty("token", token);
			r.addProperty("uid", u.id);
			return data(r, loginData(u, token));
		});
		routes.put(UC + "/get_validate_code.action", (p, b) -> {
			String phone = p.getOrDefault("phone", "");
			Store.User u = s.byPhone(phone);
			if ("1".equals(p.get("valiType")) && u != null && "active".equals(u.status)) {
				return uc(3, "该手机号已注册");
			}
			if ("2".equals(p.get("valiType")) && u == null) {
				return uc(30, "该手机号未注册");
			}
			s.sendCode(phone, null, false);
			return uc(200, "验证码已发送");
		});
		routes.put(UC + "/register.action", (p, b) -> {
			String phone = p.getOrDefault("phone", "");
			if (s.byName(p.getOrDefault("username", "")) != null || s.byPhone(phone) != null) {
				return uc(3, "该手机号已注册");
			}
			if (!s.takeCode(phone, p.get("validateCode"))) {
				return uc(4, "验证码错误");
			}
			s.addUser(p.get("username"), phone, p.get("password"), p.get("companyCode"));
			return uc(200, "注册成功");
		});
		routes.put(UC + "/member/findpwd.action", (p, b) -> {
			Store.User u = s.byPhone(p.getOrDefault("mobile", ""));
			if (u == null) {
				return uc(30, "该手机号未注册");
			}
			if (!s.takeCode(u.phone, p.get("verifyCode"))) {
				return uc(4, "验证码错误");
			}
			u.password = p.get("newPwd");
			u.status = "active";
			return uc(200, "密码修改成功");
		});
		routes.put(UC + "/member/modifypwd.action", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			if (u == null) {
				return uc(5, "登录已失效，请重新登录");
			}
			if (!u.password.equalsIgnoreCase(p.get("oldpwd"))) {
				return uc(6, "原密码错误");
			}
			u.password = p.get("newpwd");
			return uc(200, "密码修改成功");
		});
		routes.put(UC + "/user_logout.action", (p, b) -> {
			s.sessions.remove(p.get("token"));
			return uc(200, "已退出");
		});
		routes.put(UC + "/manager/upgrade", (p, b) -> {
			JsonObject newest = null;
			for (JsonElement e : s.releases) {
				JsonObject r = e.getAsJsonObject();
				if (r.get("OS").getAsString().equals(p.get("platform"))
						&& (newest == null || r.get("Version").getAsInt() > newest.get("Version").getAsInt())) {
					newest = r;
				}
			}
			return newest == null ? old(1, "没有版本信息") : data(old(0, "成功"), newest);
		});
		// the home frame
		routes.put(FRAME + "/globalSetting.json", (p, b) -> frame(s.settings, p, b));
		routes.put(FRAME + "/page.json", (p, b) -> frame(s.frames, p, b));
		routes.put(FRAME + "/elements.json", (p, b) -> {
			JsonArray list = s.elements.get(p.get("list"));
			return list == null ? uc(1, "没有该列表") : data(uc(200, "成功"), list);
		});
		HomeRoutes.add(routes, s);
		// the old account calls
		routes.put("/UserApi/Login", (p, b) -> {
			Store.User u = s.byName(p.getOrDefault("UserName", ""));
			if (u == null) {
				return old(30, "该用户未注册，请先注册");
			}
			// activation: the password is the one the server sent by text
			String sent = s.codes.get(u.phone);
			if ("2".equals(p.get("Type")) && "sms".equals(u.status) && sent != null
					&& md5(sent).equalsIgnoreCase(p.get("Password"))) {
				s.codes.remove(u.phone);
				u.password = md5(sent);
				u.status = "active";
			}
			if (!"active".equals(u.status)) {
				return old(30, "账号未激活，请先激活");
			}
			if (!u.password.equalsIgnoreCase(p.get("Password"))) {
				return old(6, "用户名或密码错误");
			}
			return data(old(0, "登录成功"), loginData(u, s.openSession(u)));
		});
		routes.put("/UserApi/CheckUser", (p, b) -> {
			Store.User u = s.byPhone(p.getOrDefault("Phone", ""));
			if (u == null) {
				return old(12, "该手机号未注册");
			}
			JsonObject d = new JsonObject();
			d.addProperty("UserName", u.username);
			switch (u.status) {
			case "active":
				return data(old(13, "该手机号已注册"), d);
			case "sms":
				return data(old(3, "账号未激活，请获取激活密码"), d);
			case "vin":
				return data(old(48, "请设置用户名和密码"), d);
			default:
				return data(old(0, "请设置密码"), d);
			}
		});
		routes.put("/UserApi/VerificationCode", (p, b) -> {
			s.sendCode(p.getOrDefault("Phone", ""), p.get("Content"), false);
			return old(0, "验证码已发送");
		});
		routes.put("/UserApi/UserRegist", (p, b) -> {
			String phone = p.getOrDefault("Phone", "");
			if (s.byPhone(phone) != null || s.byName(p.getOrDefault("UserName", "")) != null) {
				return old(1, "该手机号已注册");
			}
			s.addUser(p.get("UserName"), phone, p.get("Password"), p.get("CorporationCode"));
			return old(0, "注册成功");
		});
		routes.put("/UserApi/FindPasswd", (p, b) -> {
			Store.User u = null;
			if ("2".equals(p.get("Type"))) {
				String vin = p.getOrDefault("Vin", "").toUpperCase();
				for (Store.Car c : s.cars) {
					if (c.plate.equalsIgnoreCase(p.getOrDefault("Licenseplate", "")) && vin.length() == 6
							&& c.vin.toUpperCase().endsWith(vin)) {
						u = s.byId(c.owner);
					}
				}
				if (u == null) {
					return old(1, "车牌号或车架号不正确");
				}
			} else {
				u = s.byPhone(p.getOrDefault("Phone", ""));
				if (u == null) {
					return old(1, "该手机号未注册");
				}
				if ("sms".equals(u.status)) {
					s.sendCode(u.phone, null, true);
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("UserID", u.id);
			return data(old(0, "成功"), d);
		});
		routes.put("/UserApi/ChangePasswd", (p, b) -> {
			Store.User u = s.byId(p.getOrDefault("UserId", ""));
			if (u == null) {
				return old(1, "用户不存在");
			}
			String oldPwd = p.get("OldPwd");
			if (oldPwd != null && !oldPwd.equalsIgnoreCase(u.password)) {
				return old(6, "原密码错误");
			}
			u.password = p.get("NewPwd");
			u.status = "active";
			return old(0, "密码设置成功");
		});
		routes.put("/PromotionApi/ActivateUser", (p, b) -> {
			Store.User u = s.byPhone(p.getOrDefault("PhoneNo", ""));
			if (u == null) {
				return old(1, "该手机号未注册");
			}
			if ("active".equals(u.status) || "sms".equals(u.status)) {
				return old(1, "该账号不能用此方式激活");
			}
			if ("vin".equals(u.status)) {
				boolean vinOk = false;
				String vin = p.getOrDefault("Vin", "").toUpperCase();
				for (Store.Car c : s.carsOf(u)) {
					vinOk |= vin.length() == 6 && c.vin.toUpperCase().endsWith(vin);
				}
				Store.User other = s.byName(p.getOrDefault("UserId", ""));
				if (!vinOk) {
					return old(1, "车架号不正确");
				}
				if (other != null && other != u) {
					return old(1, "用户名已存在");
				}
				u.username = p.get("UserId");
			}
			u.password = p.get("Password");
			u.status = "active";
			return data(old(0, "激活成功"), loginData(u, s.openSession(u)));
		});
		routes.put("/UserApi/ChangeCorporation", (p, b) -> {
			Store.User u = s.session(p.get("TerminalId"));
			Store.Enterprise e = s.enterprise(p.getOrDefault("CorporationCode", ""));
			if (u == null || e == null) {
				return old(1, u == null ? "登录已失效，请重新登录" : "企业编号不存在");
			}
			u.corporationCode = e.code;
			return old(0, "成功");
		});
		routes.put("/UserApi/StoreList", (p, b) -> data(old(0, "成功"), s.shops));
		routes.put("/PromotionApi/CheckTerminalPwdSts", (p, b) -> {
			Store.User u = s.session(p.get("TerminalId"));
			if (u == null) {
				return old(1, "登录已失效，请重新登录");
			}
			return u.password.equalsIgnoreCase(p.get("Password")) ? old(0, "验证成功") : old(6, "密码错误");
		});
		ServicesRoutes.add(routes, s);
		ProfileRoutes.add(routes, s);
		PushRoutes.add(routes, s);
		CarsRoutes.add(routes, s);
		WebRoutes.add(routes, s);
		DeviceBindingRoutes.add(routes, this);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Route route = routes.get(path);
		byte[] out;
		int status = 200;
		if (route == null) {
			status = 404;
			out = ("no route " + path).getBytes(StandardCharsets.UTF_8);
		} else {
			Map<String, String> p = params(ex.getRequestURI().getRawQuery());
			p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			String base = "http://" + ex.getRequestHeaders().getFirst("Host");
			synchronized (store) {
				received.add(path);
				out = route.answer(p, base).toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** name=value&... as the app builds it: Base64 for username/password/phone, else URL-decoded. */
	static Map<String, String> params(String body) {
		Map<String, String> p = new HashMap<>();
		if (body == null) {
			return p;
		}
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0) {
				continue;
			}
			String name = pair.substring(0, i);
			String value = pair.substring(i + 1);
			try {
				value = BASE64.contains(name)
						? new String(Base64.getMimeDecoder().decode(value.trim()), StandardCharsets.UTF_8)
						: URLDecoder.decode(value, "UTF-8");
			} catch (IllegalArgumentException | IOException e) {
				// kept as sent
			}
			p.put(name, value);
		}
		return p;
	}

	/** The company's page setting, with its relative urls made absolute on this server. */
	private JsonObject frame(Map<String, JsonObject> byCompany, Map<String, String> p, String base) {
		Store.Enterprise e = store.enterprise(p.getOrDefault("companyCode", ""));
		JsonObject setting = e == null ? null : byCompany.get(e.code);
		if (setting == null) {
			return uc(1, "企业编号不存在");
		}
		JsonObject r = uc(200, "成功");
		for (Map.Entry<String, JsonElement> entry : setting.entrySet()) {
			r.add(entry.getKey(), absolute(entry.getValue().deepCopy(), base));
		}
		return r;
	}

	private static JsonElement absolute(JsonElement e, String base) {
		if (e.isJsonArray()) {
			for (JsonElement item : e.getAsJsonArray()) {
				absolute(item, base);
			}
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
				JsonElement v = entry.getValue();
				if (v.isJsonPrimitive() && "url".equals(entry.getKey()) && v.getAsString().startsWith("/")) {
					entry.setValue(new com.google.gson.JsonPrimitive(base + v.getAsString()));
				} else {
					absolute(v, base);
				}
			}
		}
		return e;
	}

	private static JsonObject loginData(Store.User u, String token) {
		JsonObject d = new JsonObject();
		d.addProperty("id", Integer.parseInt(u.id));
		d.addProperty("userid", u.id);
		d.addProperty("Terminalid", token);
		d.addProperty("NickName", u.nickName);
		d.addProperty("Integral", 0);
		d.addProperty("electronic", 0);
		d.addProperty("Cashcoupon", 0);
		return d;
	}

	static JsonObject uc(int state, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("state", state);
		r.addProperty("msg", msg);
		return r;
	}

	static JsonObject old(int state, String message) {
		JsonObject r = new JsonObject();
		r.addProperty("state", state);
		r.addProperty("Message", message);
		return r;
	}

	static JsonObject data(JsonObject r, JsonElement... items) {
		JsonArray list = new JsonArray();
		for (JsonElement item : items) {
			if (item.isJsonArray()) {
				list.addAll(item.getAsJsonArray());
			} else {
				list.add(item);
			}
		}
		r.add("data", list);
		return r;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
