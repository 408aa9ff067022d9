package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.MainActivity;
import com.zenlavik.SideMenuFragment;

class FNSettingDialog$60$1$2 implements Runnable {
    final FNSettingDialog$60$1 task;
    private final String ssid;

    FNSettingDialog$60$1$2(FNSettingDialog$60$1 owner, String ssid) {
        task = owner;
        this.ssid = ssid;
    }

    /**
     * The worker has already started the hotspot. This step only refreshes the UI and opens the
     * connect dialog.
     */
    public void run() {
        if (!MainActivity.act.isFinishing()) {
            LiveFragment.changeSetting();
            SideMenuFragment.refreshView(true);
            MainActivity.act.connectDialog(this.ssid, true);
        }
    }
}
