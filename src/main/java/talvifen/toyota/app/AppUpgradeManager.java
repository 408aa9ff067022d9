package talvifen.toyota.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import talvifen.core.entity.been.AppUpgrateData;

import com.calrato.ljssp.R;

/**
 * 应用升级：服务器版本号大于本地版本号时提示下载
 */
public class AppUpgradeManager {

	public void handleUpgrade(final Activity activity, final AppUpgrateData data) {
		if (data == null || data.getVersion() <= localVersion(activity)) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_upgrade_title)
				.setMessage(data.getVersionName() + "\n" + data.getDescription())
				.setPositiveButton(R.string.dialog_upgrade_positive,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse(data.getURL())));
							}
						})
				.setNegativeButton(R.string.dialog_upgrade_negative, null).show();
	}

	private int localVersion(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
