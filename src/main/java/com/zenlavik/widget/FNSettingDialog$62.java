package com.zenlavik.widget;

import com.zenlavik.ctrl.CameraStatus;

class FNSettingDialog$62 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FNSettingDialog$62(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    /**
     * Runs the gps update on a new thread, and only when the camera can switch.
     */
    public void onClick(FNDialog dialog, int which) {
        if (CameraStatus.canSwitch(true)) {
            new Thread(new FNSettingDialog$62$1(this)).start();
        }
    }
}
