/*
 * Reads the system ANDROID_ID setting and returns an empty string instead of null when it is
 * absent.
 */
package talvifen.toyota.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
	/** 设备标识 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
