/*
 * Runs CaptureModeSetTask on a new background thread when CameraStatus.canSwitch(true) allows it;
 * otherwise the confirm click does nothing.
 */
package com.zenlavik.widget;

import com.zenlavik.ctrl.CameraStatus;

class CaptureModeConfirmListener implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    CaptureModeConfirmListener(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    public void onClick(FNDialog dialog, int which) {
        if (CameraStatus.canSwitch(true)) {
            new Thread(new CaptureModeSetTask(this)).start();
        }
    }
}
