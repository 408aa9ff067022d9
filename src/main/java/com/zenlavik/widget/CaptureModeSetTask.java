/*
 * Applies the confirmed capture mode on a background thread. It calls LiveFragment.startSetting()
 * first and LiveFragment.changeSetting() on each of its three exits. Success also refreshes the
 * side menu; each exit ends with a success or failure toast.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraInfo;

class CaptureModeSetTask implements Runnable {
    final CaptureModeConfirmListener listener;

    CaptureModeSetTask(CaptureModeConfirmListener owner) {
        listener = owner;
    }

    public void run() {
        LiveFragment.startSetting();
        // Photo timelapse has to be turned off before the capture mode can change
        if (CameraInfo.PHOTO_TIMELAPSE == null || CameraInfo.PHOTO_TIMELAPSE.equals("off") || CameraCtrl.setSetting("photo_timelapse", "off").get("error").equals(0)) {
            // Sends list[dialogSelect], the entry chosen through the select listener; an error
            // entry equal to Integer 0 counts as accepted.
            if (CameraCtrl.setSetting("capture_mode", listener.settingDialog.list[listener.settingDialog.dialogSelect]).get("error").equals(0)) {
                LiveFragment.changeSetting();
                SideMenuFragment.refreshView(true);
                listener.settingDialog.showToast(listener.settingDialog.context.getString(R.string.msg_setting_success));
                return;
            }
            LiveFragment.changeSetting();
            listener.settingDialog.showToast(listener.settingDialog.context.getString(R.string.msg_setting_fail));
            return;
        }
        LiveFragment.changeSetting();
        listener.settingDialog.showToast(listener.settingDialog.context.getString(R.string.msg_setting_fail));
    }
}
