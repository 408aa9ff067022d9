/*
 * Looks up the service hotline for a page type and dials it after the user confirms. Each enum
 * entry carries a type code. lookUp uses a phone number passed in, else a number cached in the
 * static phones map, else requests one from the server with the login token. PhoneCallback
 * receives the number by either path, caches server results, passes the number to an optional
 * ContactCallback and opens the dial confirmation.
 */
package talvifen.toyota.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.TelephoneData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.db.model.UserMode;
import talvifen.toyota.ui.data.UserStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服电话：各页面的热线号码由服务器按类型给出（Impl.TelephoneBeen），取到后缓存；登录或门店变更后清空缓存
 */
public class ClickStatistics {
	/** 类型 → 号码 */
	private static final Map<String, String> phones = new HashMap<String, String>();

	public interface ContactCallback {
		void onResult(String path);
	}

	/** 首页救援：取救援电话，交给回调（上传救援记录）并从调用的页面拨出 */
	public enum Page {
		MAIN_HOME("1");

		private final String type;

		Page(String type) {
			this.type = type;
		}

		public void navigate(Context context, String phone, ContactCallback callback) {
			// The context is cast to Activity, so it must be one.
			lookUp(type, phone, new PhoneCallback(type, callback, (Activity) context));
		}
	}

	/** 各页面的客服电话，号码为空时取该页面的热线 */
	public enum ActivityRoute {
		ABOUT_OUR("1"), FIND_PASSWORD("1"), VIOLATION_STH("1"), FOURS_MAINTENANCE("3"),
		FOURS_ADVISORY("3"), CAR_MANAGER("3");

		private final String type;

		ActivityRoute(String type) {
			this.type = type;
		}

		public void start(Activity activity, String phone) {
			lookUp(type, phone, new PhoneCallback(type, null, activity));
		}
	}

	private static void lookUp(String type, String phone, PhoneCallback callback) {
		// A number passed in wins over the cache, and the cache wins over a server request.
		if (!StringUtils.isEmpty(phone)) {
			callback.onPhone(phone);
		} else if (phones.containsKey(type)) {
			callback.onPhone(phones.get(type));
		} else {
			// Without a login the token is sent as an empty string.
			Impl.TelephoneBeen.requestHttp(callback, CoreConfig.login == null ? ""
					: CoreConfig.login.getToken(), type);
		}
	}

	/** 确认后打开拨号界面，url 可带 "tel:" 前缀 */
	public static void dial(final Activity activity, String url) {
		// Both "tel:123" and "123" end up dialling 123.
		final String phone = url.startsWith("tel:") ? url.substring(4) : url;
		new AlertDialog.Builder(activity).setMessage("拨打 " + phone + " ?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
								+ phone)));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/** 求助人的联系电话：当前账号 */
	public static String buildLocationParam(Context context) {
		List<UserMode> users = UserStore.findAllUsers();
		// Uses the name of the first stored user, or an empty string if there is none.
		return users.isEmpty() ? "" : users.get(0).getName();
	}

	/** 清空缓存的号码 */
	public static void clear() {
		phones.clear();
	}

	private static class PhoneCallback implements ResponseCallback {
		private final String type;
		private final ContactCallback contact;
		private final Activity activity;

		PhoneCallback(String type, ContactCallback contact, Activity activity) {
			this.type = type;
			this.contact = contact;
			this.activity = activity;
		}

		void onPhone(String phone) {
			// The contact callback runs before the dial dialog opens, so the number is passed on
			// even if the user cancels the call.
			if (contact != null) {
				contact.onResult(phone);
			}
			if (activity != null) {
				dial(activity, phone);
			}
		}

		@Override
		public void onSuccess(Response<BestBeen> response) {
			List<?> list = response.data == null ? null : response.data.getData();
			// Only the first entry is read; a missing list, an empty list or an empty number is
			// handled as a failure.
			if (list == null || list.isEmpty()
					|| StringUtils.isEmpty(((TelephoneData) list.get(0)).getTelephone())) {
				onFailed(response);
				return;
			}
			String phone = ((TelephoneData) list.get(0)).getTelephone();
			// Cached by type, so later lookups of this type skip the request until clear is
			// called.
			phones.put(type, phone);
			onPhone(phone);
		}

		@Override
		public void onFailed(Response<BestBeen> response) {
			// 救援记录没有号码也照常上传
			if (contact != null) {
				contact.onResult("");
			}
			if (activity != null) {
				// Only a toast is shown; nothing is dialled.
				ToastUtil.showShortToast(activity, "未获得客服电话");
			}
		}
	}
}
