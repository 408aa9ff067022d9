/*
 * Hands the connectivity check straight to NetworkChecker.isNetworkConnected.
 */
package talvifen.toyota.util;

import android.content.Context;

import talvifen.core.util.NetworkChecker;

public class NetworkUtils {
	/** 网络是否可用 */
	public static boolean isNetworkAvailable(Context context) {
		return NetworkChecker.isNetworkConnected(context);
	}
}
