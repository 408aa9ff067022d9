/*
 * Writes the selected "photo_timelapse" value, list[dialogSelect], to the camera on a worker
 * thread and reports the result in a toast.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.ctrl.CameraCtrl;

class PhotoTimelapseSetTask implements Runnable {

    PhotoTimelapseSetTask(PhotoTimelapseConfirmListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        LiveFragment.startSetting();
        // Success requires the "error" entry to equal 0, and dialogSelect must be a valid index
        // into list.
        if (CameraCtrl.setSetting("photo_timelapse", this.parent.settingDialog.list[parent.settingDialog.dialogSelect]).get("error").equals(0)) {
            LiveFragment.changeSetting();
            SideMenuFragment.refreshView(true);
            parent.settingDialog.showToast(parent.settingDialog.context.getString(R.string.msg_setting_success));
        } else {
            // changeSetting runs on both branches; only the success branch refreshes the side
            // menu.
            LiveFragment.changeSetting();
            parent.settingDialog.showToast(parent.settingDialog.context.getString(R.string.msg_setting_fail));
        }
    }

    final PhotoTimelapseConfirmListener parent;

}
