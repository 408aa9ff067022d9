package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.MainActivity;
import com.zenlavik.SideMenuFragment;

class FNSettingDialog$60$1$1 implements Runnable {
    final FNSettingDialog$60$1 task;
    private final String ssid;

    FNSettingDialog$60$1$1(FNSettingDialog$60$1 owner, String ssid) {
        task = owner;
        this.ssid = ssid;
    }

    public void run() {
        // Skipped while the activity is finishing. Otherwise it re-enables the camera network by
        // its SSID and opens the connect dialog.
        if (!MainActivity.act.isFinishing()) {
            LiveFragment.changeSetting();
            SideMenuFragment.refreshView(true);
            task.listener.settingDialog.wifiUtil.enableNetwork(this.ssid, true);
            MainActivity.act.connectDialog(this.ssid, true);
        }
    }
}
