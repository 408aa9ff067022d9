/*
 * UI-thread end of WifiModeSetTask's index-0 branch, posted after phone Wi-Fi is turned back on.
 * Unless the main activity is finishing, it calls changeSetting() and refreshes the side menu. It
 * then enables the saved network by SSID through wifiUtil and opens connectDialog for it.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.MainActivity;
import com.zenlavik.SideMenuFragment;

class WifiModeRejoinTask implements Runnable {
    final WifiModeSetTask task;
    private final String ssid;

    WifiModeRejoinTask(WifiModeSetTask owner, String ssid) {
        task = owner;
        this.ssid = ssid;
    }

    public void run() {
        if (!MainActivity.act.isFinishing()) {
            LiveFragment.changeSetting();
            SideMenuFragment.refreshView(true);
            // Network is enabled before connectDialog opens, so the dialog starts after the rejoin
            // request has been made.
            task.listener.settingDialog.wifiUtil.enableNetwork(this.ssid, true);
            MainActivity.act.connectDialog(this.ssid, true);
        }
    }
}
