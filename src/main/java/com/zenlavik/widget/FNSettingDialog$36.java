package com.zenlavik.widget;

import com.zenlavik.ctrl.CameraStatus;

class FNSettingDialog$36 implements FNDialog.OnClickListener {

    FNSettingDialog$36(FNSettingDialog settingDialog) {
        this.settingDialog = settingDialog;
    }

    @Override
    public void onClick(FNDialog dialog, int which) {
        // No-op when canSwitch(true) is false; else the camera request gets its own thread.
        if (CameraStatus.canSwitch(true)) {
            new Thread(new FNSettingDialog$36$1(this)).start();
        }
    }

    final FNSettingDialog settingDialog;

}
