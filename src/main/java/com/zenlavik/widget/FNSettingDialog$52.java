package com.zenlavik.widget;

import com.zenlavik.ctrl.CameraStatus;

class FNSettingDialog$52 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FNSettingDialog$52(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    /**
     * Runs the photo_stamp_date update on a worker thread, and only if the camera can switch.
     */
    public void onClick(FNDialog dialog, int which) {
        if (CameraStatus.canSwitch(true)) {
            new Thread(new FNSettingDialog$52$1(this)).start();
        }
    }
}
