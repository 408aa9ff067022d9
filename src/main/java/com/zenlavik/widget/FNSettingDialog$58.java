package com.zenlavik.widget;

import com.zenlavik.ctrl.CameraStatus;

class FNSettingDialog$58 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FNSettingDialog$58(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    /**
     * Starts the capture mode change on a worker thread if the camera can switch.
     */
    public void onClick(FNDialog dialog, int which) {
        if (CameraStatus.canSwitch(true)) {
            new Thread(new FNSettingDialog$58$1(this)).start();
        }
    }
}
