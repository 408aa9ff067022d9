/*
 * Starts GpsVoiceSetTask on a new thread only when CameraStatus.canSwitch(true) permits; otherwise
 * the confirm click is ignored.
 */
package com.zenlavik.widget;

import com.zenlavik.ctrl.CameraStatus;

class GpsVoiceConfirmListener implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    GpsVoiceConfirmListener(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    public void onClick(FNDialog dialog, int which) {
        if (CameraStatus.canSwitch(true)) {
            new Thread(new GpsVoiceSetTask(this)).start();
        }
    }
}
