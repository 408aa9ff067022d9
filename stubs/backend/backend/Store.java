package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.util.Random;
import java.util.UUID;

/**
 * A small replacement of the app's server for tests and local runs: the state it keeps in memory
 * (enterprise codes, accounts, cars, shops, home-page settings), seeded from seed.json, plus the
 * sessions and the validate codes it sends, with a log of those text messages (like an SMS gateway).
 */
public class Store {

	/** An account. password is the MD5 hex the app sends; status: active, sms, preset or vin (see seed.json). */
	public static class User {
		public String id, username, phone, password, status, nickName, corporationCode;
	}

	public static class Car {
		public String id, owner, plate, vin, engine;
	}

	public static class Enterprise {
		public String codeExt, code, name;
	}

	/** One text message the server sent: a validate code or an activation password. */
	public static class Sms {
		public final String phone, code;

		Sms(String phone, String code) {
			this.phone = phone;
			this.code = code;
		}
	}

	List<Enterprise> enterprises = new ArrayList<>();
	List<User> users = new ArrayList<>();
	List<Car> cars = new ArrayList<>();
	public JsonArray shops = new JsonArray();
	/** App versions: Version, VersionName, OS ("1" = Android), URL, Description. */
	JsonArray releases = new JsonArray();
	/** Per company code: the home page's colours and its tabs. */
	Map<String, JsonObject> settings = new HashMap<>();
	Map<String, JsonObject> frames = new HashMap<>();
	/** Element lists of the home page's list blocks, by name. */
	Map<String, JsonArray> elements = new HashMap<>();

	final transient Map<String, User> sessions = new HashMap<>();
	/** The last validate code sent to each phone, until it is used. */
	final transient Map<String, String> codes = new HashMap<>();
	public final transient List<Sms> smsLog = new ArrayList<>();
	private final transient Random random = new Random();

	/** Reads the seed file: the system property backend.seed, else stubs/backend/seed.json. */
	public static Store load() throws Exception {
		File file = new File(System.getProperty("backend.seed", "stubs/backend/seed.json"));
		try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, Store.class);
		}
	}

	/** The last validate code (or activation password) sent to this phone, or null. */
	public synchronized String lastCode(String phone) {
		for (int i = smsLog.size() - 1; i >= 0; i--) {
			if (smsLog.get(i).phone.equals(phone)) {
				return smsLog.get(i).code;
			}
		}
		return null;
	}

	Enterprise enterprise(String codeExt) {
		for (Enterprise e : enterprises) {
			if (e.codeExt.equalsIgnoreCase(codeExt) || e.code.equalsIgnoreCase(codeExt)) {
				return e;
			}
		}
		return null;
	}

	User byPhone(String phone) {
		for (User u : users) {
			if (phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	/** By user name, else by phone. */
	User byName(String name) {
		for (User u : users) {
			if (name.equals(u.username)) {
				return u;
			}
		}
		return byPhone(name);
	}

	User byId(String id) {
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	User session(String token) {
		return token == null ? null : sessions.get(token);
	}

	String openSession(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, u);
		return token;
	}

	List<Car> carsOf(User u) {
		List<Car> list = new ArrayList<>();
		for (Car c : cars) {
			if (u.id.equals(c.owner)) {
				list.add(c);
			}
		}
		return list;
	}

	User addUser(String username, String phone, String password, String corporationCode) {
		User u = new User();
		u.id = String.valueOf(1000 + users.size() + 1);
		u.username = username;
		u.phone = phone;
		u.password = password;
		u.status = "active";
		u.corporationCode = corporationCode;
		users.add(u);
		return u;
	}

	/**
	 * Sends a text to the phone: the given code, a new 6-digit one, or (password) a new first
	 * password of letters, digits and a sign as the app's password rule asks; returns it.
	 */
	String sendCode(String phone, String code, boolean password) {
		if (password) {
			code = "Pw" + String.format("%05d", random.nextInt(100000)) + "#";
		} else if (code == null || code.isEmpty()) {
			code = String.format("%06d", random.nextInt(1000000));
		}
		codes.put(phone, code);
		smsLog.add(new Sms(phone, code));
		return code;
	}

	/** True once when code is the one last sent to phone; a used code is gone. */
	boolean takeCode(String phone, String code) {
		if (code == null || code.isEmpty() || !code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}
}
