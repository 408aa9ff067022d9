/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null".
 */
package talvifen.toyota.util;

import android.util.Log;

public class Logger {
	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
