/*
 * Static wrappers around the app's private SharedPreferences file "MY_SETTING". The file is
 * reached through CoreApplication.getApp(), so the application must exist before any call. They
 * write strings, booleans and ints, and read strings and booleans.
 */
package talvifen.core.net.util;

import android.content.Context;
import android.content.SharedPreferences;

import talvifen.core.app.CoreApplication;

public class PreferenceHelper {
	public static void putString(String key, String value) {
		SharedPreferences sharedPreferences = CoreApplication.getApp()
				.getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is persisted by the time the call returns.
		editor.commit();
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences sharedPreferences = CoreApplication.getApp()
				.getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putInt(String key, int value) {
		SharedPreferences sharedPreferences = CoreApplication.getApp()
				.getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Returns default_value when the key is absent. SharedPreferences throws ClassCastException if
	 * the key holds a value of another type.
	 */
	public static String getString(String key, String default_value) {
		SharedPreferences sharedPreferences= CoreApplication.getApp().getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, default_value);
	}

	public static boolean getBoolean(String key, boolean default_value) {
		SharedPreferences sharedPreferences= CoreApplication.getApp().getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, default_value);

	}
}
