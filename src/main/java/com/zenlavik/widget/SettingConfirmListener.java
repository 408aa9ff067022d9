package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraStatus;

import java.util.HashMap;

/**
 * Confirm listener for the settings that have no listener class of their own: sends the chosen
 * option of the dialog under key, the same way as QualityConfirmListener. A case that sends
 * something else overrides apply().
 */
class SettingConfirmListener implements FNDialog.OnClickListener {

	final FNSettingDialog settingDialog;
	final String key;

	SettingConfirmListener(final FNSettingDialog settingDialog, final String key) {
		this.settingDialog = settingDialog;
		this.key = key;
	}

	/**
	 * Runs on the worker thread; the returned map's "error" decides the toast.
	 */
	HashMap apply() {
		return CameraCtrl.setSetting(key, settingDialog.list[settingDialog.dialogSelect]);
	}

	@Override
	public void onClick(FNDialog dialog, int which) {
		// Nothing happens when canSwitch refuses. Otherwise the camera call runs on a new thread.
		if (CameraStatus.canSwitch(true)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					LiveFragment.startSetting();
					final Object setResult = apply().get("error");
					if (setResult.equals(0)) {
						LiveFragment.changeSetting();
						SideMenuFragment.refreshView(true);
						settingDialog.showToast(settingDialog.context.getString(R.string.msg_setting_success));
					} else {
						LiveFragment.changeSetting();
						settingDialog.showToast(settingDialog.context.getString(R.string.msg_setting_fail));
					}
				}
			}).start();
		}
	}
}
