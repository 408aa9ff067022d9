package talvifen.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import talvifen.core.net.api.HttpClient2;

/**
 * 网络状态检查与 http 请求入口
 */
public class NetworkChecker {

	/** WiFi 是否打开(不一定已连接) */
	public static boolean isWifiOn(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm != null && wm.isWifiEnabled();
	}

	public static boolean isWifiConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isMobileConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isRoaming(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isRoaming();
	}

	/** POST 请求, 返回应答正文 */
	public static String postData(String url, byte[] body) throws Exception {
		return HttpClient2.post(url, body);
	}

	/** GET 请求, 返回应答正文 */
	public static String fetchData(String url) throws Exception {
		return HttpClient2.get(url);
	}

	private static boolean isConnected(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getNetworkInfo(type);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
