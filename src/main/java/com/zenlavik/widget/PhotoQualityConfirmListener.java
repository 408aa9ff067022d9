/*
 * Handles the photo-quality confirm button by starting PhotoQualitySetTask on a new thread, but
 * only if CameraStatus.canSwitch(true) returns true.
 */
package com.zenlavik.widget;

import com.zenlavik.ctrl.CameraStatus;

class PhotoQualityConfirmListener implements FNDialog.OnClickListener {

    PhotoQualityConfirmListener(FNSettingDialog settingDialog) {
        this.settingDialog = settingDialog;
    }

    @Override
    public void onClick(FNDialog dialog, int which) {
        if (CameraStatus.canSwitch(true)) {
            new Thread(new PhotoQualitySetTask(this)).start();
        }
    }

    final FNSettingDialog settingDialog;

}
