// A small replacement of the app server's profile calls (part of the backend stand-in): my info, personal
// profile and its changes, avatar upload, delivery addresses, about us, the bound 4S shop and feedback.
// State is kept per user in memory, seeded from stubs/backend/profile.json (system property backend.profile).
package backend;

import static backend.BackendServer.data;
import static backend.BackendServer.old;
import static backend.BackendServer.uc;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileRoutes {

	static class Address {
		String ID, Linkman, Telephone, City, Address, PostCode, IsDefault;
	}

	static class Profile {
		String Name, CardNo, Grade, Birthday, Sex, Email, StoreID;
		List<Address> Addresses = new ArrayList<>();
		/** The last avatar uploaded, as the bytes of the image. */
		transient byte[] avatar;
		/** The feedback texts the user sent, in order. */
		transient List<String> feedback = new ArrayList<>();
	}

	static class Seed {
		JsonObject about;
		Map<String, Profile> profiles = new HashMap<>();
		/** The images the upload call received, in order. */
		transient List<byte[]> uploads = new ArrayList<>();
		transient int nextAddress = 100;
	}

	/** Each server's state, by its store. */
	private static final Map<Store, Seed> seeds = new java.util.WeakHashMap<>();

	/** The avatar image the user last uploaded, or null. */
	public static byte[] avatarOf(BackendServer server, String userId) {
		return profile(seeds.get(server.store), server.store.byId(userId)).avatar;
	}

	/** The feedback texts the user sent from the settings. */
	public static List<String> feedbackOf(BackendServer server, String userId) {
		return profile(seeds.get(server.store), server.store.byId(userId)).feedback;
	}

	/** The images the server's upload call received, in order. */
	public static List<byte[]> uploads(BackendServer server) {
		return seeds.get(server.store).uploads;
	}

	/** Publishes a new app version, as the upgrade call (BackendServer) will offer it. */
	public static void publish(BackendServer server, int version, String name, String description) {
		JsonObject r = new JsonObject();
		r.addProperty("Version", version);
		r.addProperty("VersionName", name);
		r.addProperty("OS", "1");
		r.addProperty("URL", server.url() + "/download/ljssp-" + version + ".apk");
		r.addProperty("Description", description);
		synchronized (server.store) {
			server.store.releases.add(r);
		}
	}

	static void add(Map<String, BackendServer.Route> routes, Store s) {
		Seed seed;
		try {
			File file = new File(System.getProperty("backend.profile", "stubs/backend/profile.json"));
			try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
				seed = new Gson().fromJson(in, Seed.class);
			}
			seed.uploads = new ArrayList<>();
			seeds.put(s, seed);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		routes.put("/UserApi/DriverAddress", (p, b) -> {
			Store.User u = s.session(p.get("TerminalId"));
			if (u == null) {
				return old(1, "登录已失效，请重新登录");
			}
			Profile f = profile(seed, u);
			JsonObject d = new JsonObject();
			d.addProperty("Name", f.Name);
			d.addProperty("Alias", u.nickName);
			d.addProperty("CardNo", f.CardNo);
			d.addProperty("Grade", f.Grade);
			d.addProperty("Birthday", f.Birthday);
			d.addProperty("Mobile", u.phone);
			d.addProperty("UserName", u.username);
			d.addProperty("DSAddress", "");
			JsonObject shop = shop(s, f.StoreID);
			d.addProperty("CorporationName", shop == null ? "" : shop.get("StoreName").getAsString());
			d.add("Address", new Gson().toJsonTree(f.Addresses));
			return data(old(0, "成功"), d);
		});
		// Type 1: nickname, 2: birthday
		routes.put("/UserApi/UserInfoChang", (p, b) -> {
			Store.User u = s.session(p.get("TerminalId"));
			String value = p.getOrDefault("Data", "").trim();
			if (u == null) {
				return old(1, "登录已失效，请重新登录");
			}
			if (value.isEmpty()) {
				return old(1, "修改内容不能为空");
			}
			if ("1".equals(p.get("Type"))) {
				u.nickName = value;
			} else if ("2".equals(p.get("Type")) && value.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
				profile(seed, u).Birthday = value;
			} else {
				return old(1, "修改内容不正确");
			}
			return old(0, "修改成功");
		});
		routes.put("/UserApi/FeedBack", (p, b) -> {
			Store.User u = s.session(p.get("TerminalId"));
			String text = p.getOrDefault("Content", "").trim();
			if (u == null || text.isEmpty()) {
				return old(1, u == null ? "登录已失效，请重新登录" : "反馈内容不能为空");
			}
			profile(seed, u).feedback.add(text);
			return old(0, "反馈成功");
		});
		routes.put("/iov-user-center-web/base_user_info.action", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			if (u == null || !u.id.equals(p.get("uid"))) {
				return uc(5, "登录已失效，请重新登录");
			}
			Profile f = profile(seed, u);
			JsonObject r = uc(200, "成功");
			r.addProperty("userName", u.username);
			r.addProperty("name", f.Name);
			r.addProperty("nickname", u.nickName);
			r.addProperty("mobile", u.phone);
			r.addProperty("birthday", f.Birthday);
			r.addProperty("sex", f.Sex);
			r.addProperty("email", f.Email);
			return r;
		});
		routes.put("/iov-user-center-web/member/updateMenberBase.action", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			if (u == null || !u.id.equals(p.get("uid"))) {
				return uc(5, "登录已失效，请重新登录");
			}
			if (p.getOrDefault("nickname", "").trim().isEmpty()) {
				return uc(1, "昵称不能为空");
			}
			// fields sent empty are left as they are
			Profile f = profile(seed, u);
			u.nickName = p.get("nickname").trim();
			f.Name = p.getOrDefault("name", "").isEmpty() ? f.Name : p.get("name");
			f.Sex = p.getOrDefault("sex", "").isEmpty() ? f.Sex : p.get("sex");
			f.Birthday = p.getOrDefault("birthday", "").isEmpty() ? f.Birthday : p.get("birthday");
			f.Email = p.getOrDefault("email", "").isEmpty() ? f.Email : p.get("email");
			return uc(200, "修改成功");
		});
		routes.put("/UserApi/CameraSetting", (p, b) -> {
			Store.User u = s.session(p.get("TerminalId"));
			if (u == null) {
				return old(1, "登录已失效，请重新登录");
			}
			byte[] image = jpeg(p.get("Content"), Base64.getMimeDecoder());
			if (image == null) {
				return old(1, "头像图片不正确");
			}
			Profile f = profile(seed, u);
			f.avatar = image;
			JsonObject d = new JsonObject();
			d.addProperty("Url", b + "/avatar/" + u.id + "-" + image.length + ".jpg");
			return data(old(0, "头像上传成功"), d);
		});
		routes.put("/iov-user-center-web/commons-upload/upload.frm", (p, b) -> {
			byte[] image = jpeg(p.get("file"), Base64.getUrlDecoder());
			if (image == null) {
				return uc(1, "文件不是图片");
			}
			seed.uploads.add(image);
			JsonObject r = uc(200, "上传成功");
			r.addProperty("url", b + "/upload/" + seed.uploads.size() + ".jpg");
			return r;
		});
		routes.put("/VehicleApi/GetDriverAddressInfo", (p, b) -> {
			Store.User u = s.session(p.get("TerminalId"));
			if (u == null) {
				return old(1, "登录已失效，请重新登录");
			}
			return data(old(0, "成功"), new Gson().toJsonTree(profile(seed, u).Addresses));
		});
		// Type 1 adds for the TerminalId, 2 changes the address with that ID
		routes.put("/VehicleApi/AppendAddress", (p, b) -> {
			String[] fields = { "Contact", "Phone", "Area", "Address" };
			for (String name : fields) {
				if (p.getOrDefault(name, "").trim().isEmpty()) {
					return old(1, "地址信息不完整");
				}
			}
			Address a = null;
			if ("1".equals(p.get("Type"))) {
				Store.User u = s.session(p.get("TerminalId"));
				if (u == null) {
					return old(1, "登录已失效，请重新登录");
				}
				a = new Address();
				a.ID = "A" + (++seed.nextAddress);
				a.IsDefault = profile(seed, u).Addresses.isEmpty() ? "1" : "0";
				profile(seed, u).Addresses.add(a);
			} else if ("2".equals(p.get("Type"))) {
				for (Profile f : seed.profiles.values()) {
					for (Address each : f.Addresses) {
						if (each.ID.equals(p.get("TerminalId"))) {
							a = each;
						}
					}
				}
				if (a == null) {
					return old(1, "地址不存在");
				}
			} else {
				return old(1, "操作类型不正确");
			}
			a.Linkman = p.get("Contact");
			a.Telephone = p.get("Phone");
			a.City = p.get("Area");
			a.Address = p.get("Address");
			a.PostCode = p.getOrDefault("Zip", "");
			return old(0, "保存成功");
		});
		routes.put("/iov-user-center-web/manager/about", (p, b) -> data(old(0, "成功"), seed.about));
		// the service number (any type) is the one of the 4S shop the user chose
		routes.put("/iov-user-center-web/manager/getTelephone", (p, b) -> {
			Store.User u = s.session(p.get("token"));
			JsonObject shop = u == null ? null : shop(s, profile(seed, u).StoreID);
			if (shop == null) {
				return old(u == null ? 5 : 1, u == null ? "登录已失效，请重新登录" : "尚未选择门店");
			}
			JsonObject d = new JsonObject();
			d.addProperty("Code", p.get("type"));
			d.addProperty("Name", shop.get("StoreName").getAsString());
			d.addProperty("Telephone", shop.get("Telephone").getAsString());
			return data(old(0, "成功"), d);
		});
		// a store id binds that 4S shop; anything else goes to the enterprise-code change
		BackendServer.Route corporation = routes.get("/UserApi/ChangeCorporation");
		routes.put("/UserApi/ChangeCorporation", (p, b) -> {
			JsonObject shop = shop(s, p.get("CorporationCode"));
			if (shop == null) {
				return corporation.answer(p, b);
			}
			Store.User u = s.session(p.get("TerminalId"));
			if (u == null) {
				return old(1, "登录已失效，请重新登录");
			}
			profile(seed, u).StoreID = shop.get("StoreID").getAsString();
			return old(0, "门店设置成功");
		});
	}

	/** The JPEG image in this Base64 text, or null. */
	private static byte[] jpeg(String text, Base64.Decoder decoder) {
		try {
			byte[] image = decoder.decode(text == null ? "" : text);
			return image.length > 4 && (image[0] & 0xff) == 0xFF && (image[1] & 0xff) == 0xD8 ? image : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static Profile profile(Seed seed, Store.User u) {
		Profile f = seed.profiles.get(u.id);
		if (f == null) {
			f = new Profile();
			f.Name = u.nickName;
			f.Grade = "普通会员";
			seed.profiles.put(u.id, f);
		}
		return f;
	}

	static JsonObject shop(Store s, String id) {
		for (JsonElement e : s.shops) {
			if (e.getAsJsonObject().get("StoreID").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
