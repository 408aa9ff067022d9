package talvifen.core.net.util;

import java.text.SimpleDateFormat;

public class Constants {

	public static final class ServerSettings {
		/**
		 * Mutable settings shared by the whole process; host (the server, e.g. http://127.0.0.1:8082)
		 * is filled at start from R.string.server_host, path (the push socket's host) from R.string.push_host.
		 */
		public static int port = 8083;
		public static String host;

		/** The web pages' host: the same scheme and host as host, port 8060. */
		public static String webHost() {
			return host.replaceFirst(":\\d+$", "") + ":8060";
		}
		public static String path;
		public static boolean debug = false;
	}

	public static final class DateFormats {
		public static SimpleDateFormat dateTime = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		private static SimpleDateFormat isoDateTime = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		public static SimpleDateFormat chineseDate = new SimpleDateFormat(
				"yyyy年MM月dd日");
		public static SimpleDateFormat monthDay = new SimpleDateFormat(
				"MM-dd");
		public static SimpleDateFormat timeOnly = new SimpleDateFormat(
				"HH:mm:ss");
		public static SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		public static SimpleDateFormat compactDate = new SimpleDateFormat(
				"yyyyMMdd");

		public static SimpleDateFormat dateMinute = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		public static SimpleDateFormat yearMonth = new SimpleDateFormat(
				"yyyy-MM");
		/**
		 * Only dateTime is listed here; the other patterns are not part of this array.
		 */
		public static SimpleDateFormat[] allFormats = new SimpleDateFormat[] { dateTime };
	}
}
