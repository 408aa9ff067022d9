/*
 * Applies the entry picked in the setting dialog as the camera's video_date_print value. It does
 * this only when CameraStatus.canSwitch(true) holds. A new thread sends list[dialogSelect] through
 * CameraCtrl.setSetting. On success it refreshes the side menu and shows a success toast;
 * otherwise it shows a fail toast.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraStatus;

class DatePrintConfirmListener implements FNDialog.OnClickListener {

    final FNSettingDialog settingDialog;
    
    DatePrintConfirmListener(final FNSettingDialog settingDialog) {
        this.settingDialog = settingDialog;
    }
    
    @Override
    public void onClick(FNDialog dialog, int which) {      
        if (CameraStatus.canSwitch(true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LiveFragment.startSetting();
                    final Object setResult = CameraCtrl.setSetting("video_date_print", settingDialog.list[settingDialog.dialogSelect]).get("error");
                    // Success needs the reply's error entry to equal Integer 0, so a Long 0 or any
                    // other value takes the fail branch.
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
