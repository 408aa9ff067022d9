package com.zenlavik.widget;

import com.zenlavik.ctrl.CameraStatus;

class FNSettingDialog$56 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FNSettingDialog$56(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    /**
     * The camera update happens off the UI thread and only when canSwitch allows it.
     */
    public void onClick(FNDialog dialog, int which) {
        if (CameraStatus.canSwitch(true)) {
            new Thread(new FNSettingDialog$56$1(this)).start();
        }
    }
}
