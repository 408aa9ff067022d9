/*
 * Logs the message at error level; a null message is written as "null".
 */
package crop.util;

import android.util.Log;

/**
 * 请求出错时记录错误信息
 */
public class ErrorReporter {

	public static void report(String message) {
		Log.e("ErrorReporter", String.valueOf(message));
	}
}
