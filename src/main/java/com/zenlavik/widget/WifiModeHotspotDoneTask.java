/*
 * UI-thread end of the hotspot branch, posted by WifiModeSetTask after the phone hotspot is
 * switched on. Unless the main activity is finishing, it calls changeSetting(), refreshes the side
 * menu and opens connectDialog for the saved SSID.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.MainActivity;
import com.zenlavik.SideMenuFragment;

class WifiModeHotspotDoneTask implements Runnable {
    final WifiModeSetTask task;
    private final String ssid;

    WifiModeHotspotDoneTask(WifiModeSetTask owner, String ssid) {
        task = owner;
        this.ssid = ssid;
    }

    public void run() {
        if (!MainActivity.act.isFinishing()) {
            LiveFragment.changeSetting();
            SideMenuFragment.refreshView(true);
            MainActivity.act.connectDialog(this.ssid, true);
        }
    }
}
