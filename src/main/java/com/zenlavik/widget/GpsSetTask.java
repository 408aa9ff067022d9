/*
 * Sends the selected gps value to the camera off the UI thread. It brackets the request with
 * LiveFragment.startSetting() and changeSetting(), and changeSetting() runs on both outcomes. Only
 * success refreshes the side menu.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.ctrl.CameraCtrl;

class GpsSetTask implements Runnable {
    final GpsConfirmListener listener;

    GpsSetTask(GpsConfirmListener owner) {
        listener = owner;
    }

    public void run() {
        LiveFragment.startSetting();
        // Value is list[dialogSelect]; an error entry equal to Integer 0 means the camera accepted
        // it.
        if (CameraCtrl.setSetting("gps", listener.settingDialog.list[listener.settingDialog.dialogSelect]).get("error").equals(0)) {
            LiveFragment.changeSetting();
            SideMenuFragment.refreshView(true);
            listener.settingDialog.showToast(listener.settingDialog.context.getString(R.string.msg_setting_success));
            return;
        }
        LiveFragment.changeSetting();
        listener.settingDialog.showToast(listener.settingDialog.context.getString(R.string.msg_setting_fail));
    }
}
