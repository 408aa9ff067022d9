/*
 * Final UI step of cache clearing, posted by ClearCacheTask. Unless the main activity is
 * finishing, it refreshes the side menu, shows the success toast and calls
 * FNSettingDialog.dismiss().
 */
package com.zenlavik.widget;

import com.zenlavik.MainActivity;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;

class ClearCacheDoneTask implements Runnable {
    final ClearCacheTask task;

    ClearCacheDoneTask(ClearCacheTask owner) {
        task = owner;
    }

    public void run() {
        if (!MainActivity.act.isFinishing()) {
            SideMenuFragment.refreshView(true);
            task.listener.settingDialog.showToast(task.listener.settingDialog.context.getString(R.string.msg_setting_success));
            FNSettingDialog.dismiss();
        }
    }
}
