package talvifen.toyota.util;

import android.content.Context;

/**
 * The key slots of the requests. No licence key ships with this app, so callers get an empty key
 * and version.
 */
public class LicenseCheck {
	public static String keyVersion = "";

	public static String getVerifiedKey(Context context) {
		return "";
	}
}
