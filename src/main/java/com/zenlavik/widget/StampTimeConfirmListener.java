/*
 * Applies list[dialogSelect] as the camera's video_stamp_time setting on a new thread once
 * CameraStatus.canSwitch(true) holds. An Integer 0 error entry means success, which refreshes the
 * side menu and shows the success toast. Otherwise only the fail toast appears.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraStatus;

class StampTimeConfirmListener implements FNDialog.OnClickListener {
    
    final FNSettingDialog settingDialog;
	
	StampTimeConfirmListener(final FNSettingDialog settingDialog) {
	    this.settingDialog = settingDialog;
	}
    
	@Override
	public void onClick(FNDialog dialog, int which) {
		if (CameraStatus.canSwitch(true)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// changeSetting follows on both branches, so this startSetting is always
					// matched after the request returns.
					LiveFragment.startSetting();
					final Object setResult = CameraCtrl.setSetting("video_stamp_time", settingDialog.list[settingDialog.dialogSelect]).get("error");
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
};
