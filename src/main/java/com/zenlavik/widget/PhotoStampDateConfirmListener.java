/*
 * Starts PhotoStampDateSetTask on a new thread only when CameraStatus.canSwitch(true) permits;
 * otherwise the confirm click is ignored.
 */
package com.zenlavik.widget;

import com.zenlavik.ctrl.CameraStatus;

class PhotoStampDateConfirmListener implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    PhotoStampDateConfirmListener(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    public void onClick(FNDialog dialog, int which) {
        if (CameraStatus.canSwitch(true)) {
            new Thread(new PhotoStampDateSetTask(this)).start();
        }
    }
}
