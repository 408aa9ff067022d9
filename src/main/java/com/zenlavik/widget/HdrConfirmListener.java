/*
 * Sends the selected option as the camera's video_hdr setting from a new thread, but only when
 * CameraStatus.canSwitch(true) is true. A zero error code refreshes the side menu and shows the
 * success toast; any other code shows the fail toast.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraStatus;

class HdrConfirmListener implements FNDialog.OnClickListener {
    
    final FNSettingDialog settingDialog;
    
    HdrConfirmListener(final FNSettingDialog settingDialog) {
        this.settingDialog = settingDialog;
    }
    
    @Override
    public void onClick(FNDialog dialog, int which) {
    	if (CameraStatus.canSwitch(true)) {
			new Thread(new Runnable() {
				@Override
                public void run() {
                    // startSetting runs before the request, and changeSetting follows it on both
                    // branches, so each start gets its matching call.
                    LiveFragment.startSetting();
                    final Object setResult = CameraCtrl.setSetting("video_hdr", settingDialog.list[settingDialog.dialogSelect]).get("error");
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
