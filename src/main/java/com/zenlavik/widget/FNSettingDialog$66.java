package com.zenlavik.widget;

import com.zenlavik.ctrl.CameraStatus;

class FNSettingDialog$66 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FNSettingDialog$66(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    /**
     * Starts the fcws update on a worker thread if the camera allows switching.
     */
    public void onClick(FNDialog dialog, int which) {
        if (CameraStatus.canSwitch(true)) {
            new Thread(new FNSettingDialog$66$1(this)).start();
        }
    }
}
