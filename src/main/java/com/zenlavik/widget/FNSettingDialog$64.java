package com.zenlavik.widget;

import com.zenlavik.ctrl.CameraStatus;

class FNSettingDialog$64 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FNSettingDialog$64(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    /**
     * Off the UI thread, gated by canSwitch, as with the other camera settings.
     */
    public void onClick(FNDialog dialog, int which) {
        if (CameraStatus.canSwitch(true)) {
            new Thread(new FNSettingDialog$64$1(this)).start();
        }
    }
}
