/*
 * Sends the chosen resolution as video_resolution on a new thread when
 * CameraStatus.canSwitch(true) holds, then reports success or failure by toast. Before any of
 * that, one resolution case is refused locally.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraInfo;
import com.zenlavik.ctrl.CameraStatus;

class ResolutionConfirmListener implements FNDialog.OnClickListener {

    final FNSettingDialog settingDialog;
    
    ResolutionConfirmListener(final FNSettingDialog settingDialog) {
        this.settingDialog = settingDialog;
    }
    
	@Override
    public void onClick(FNDialog dialog, int which) {
	    // A choice containing 1080 is refused with a toast, and nothing is sent, when the
	    // CameraStatus check is true and the live resolution string contains 720. The null test
	    // keeps contains from being called on a null value.
	    if (settingDialog.list[settingDialog.dialogSelect].contains("1080")) {
            if (CameraStatus.isNovatek() && CameraInfo.LIVE_RESOLUTION != null && CameraInfo.LIVE_RESOLUTION.contains("720")) {
                settingDialog.showToast(settingDialog.context.getString(R.string.msg_camera_not_support_1080));
                return;
            }
        }
		if (CameraStatus.canSwitch(true)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					LiveFragment.startSetting();
					final Object setResult = CameraCtrl.setSetting("video_resolution", settingDialog.list[settingDialog.dialogSelect]).get("error");
					// Success only when the error entry equals Integer 0.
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
