package talvifen.toyota.config;

import android.content.Context;
import android.content.pm.PackageManager;

import talvifen.toyota.config2.OfflineStatus;

public class AppConfig {
	/** 企业编号 */
	public static final String COMPANY_CODE = OfflineStatus.companyCode;
	/** 应用编号 */
	public static final String APP_ID = OfflineStatus.appCode;

	/** 当前版本名，随请求发送 */
	public String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
