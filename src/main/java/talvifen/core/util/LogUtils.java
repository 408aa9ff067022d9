package talvifen.core.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {
	private static final String TAG = "core";

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
