/*
 * Gates on CameraStatus.isSettingReady(true), unlike the other confirm listeners, which use
 * canSwitch. When the gate passes, it runs WifiModeSetTask on a new thread and hands the activity
 * on for that task's string lookup.
 */
package com.zenlavik.widget;

import android.app.Activity;

import com.zenlavik.ctrl.CameraStatus;

class WifiModeConfirmListener implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;
    private final Activity activity;

    WifiModeConfirmListener(FNSettingDialog dialog, Activity activity) {
        settingDialog = dialog;
        this.activity = activity;
    }

    public void onClick(FNDialog dialog, int which) {
        if (CameraStatus.isSettingReady(true)) {
            new Thread(new WifiModeSetTask(this, this.activity)).start();
        }
    }
}
