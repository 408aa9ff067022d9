package com.zenlavik.widget;

import android.app.Activity;

import com.zenlavik.ctrl.CameraStatus;

class FNSettingDialog$60 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;
    private final Activity activity;

    FNSettingDialog$60(FNSettingDialog dialog, Activity activity) {
        settingDialog = dialog;
        this.activity = activity;
    }

    /**
     * Gated by isSettingReady, not canSwitch. The worker needs the activity for a fallback hotspot
     * name.
     */
    public void onClick(FNDialog dialog, int which) {
        if (CameraStatus.isSettingReady(true)) {
            new Thread(new FNSettingDialog$60$1(this, this.activity)).start();
        }
    }
}
