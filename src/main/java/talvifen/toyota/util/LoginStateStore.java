/*
 * Keeps one login flag in the private MY_SETTING preferences. The mark and clear calls write the
 * flag with commit, which saves before returning, and isLoggedIn reads it, giving false if it was
 * never written.
 */
package talvifen.toyota.util;

import android.app.Activity;
import android.content.Context;

/**
 * 登录状态存储
 */
public class LoginStateStore {
	private static final String FILE = "MY_SETTING";
	private static final String KEY = "LoginState";

	public static void markLoggedIn(Activity activity) {
		activity.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY, true).commit();
	}

	public static void clearLoggedIn(Activity activity) {
		activity.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY, false).commit();
	}

	public static boolean isLoggedIn(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
				.getBoolean(KEY, false);
	}
}
