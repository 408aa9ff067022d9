package com.zenlavik.widget;

import com.zenlavik.ctrl.CameraStatus;

class FNSettingDialog$38 implements FNDialog.OnClickListener {

    FNSettingDialog$38(FNSettingDialog settingDialog) {
        this.settingDialog = settingDialog;
    }

    @Override
    public void onClick(FNDialog dialog, int which) {
        // No-op when canSwitch(true) is false; else the camera request gets its own thread.
        if (CameraStatus.canSwitch(true)) {
            new Thread(new FNSettingDialog$38$1(this)).start();
        }
    }

    final FNSettingDialog settingDialog;
}
