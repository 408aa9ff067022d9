/*
 * On confirm, shows the busy dialog at once and then deletes the cache on a new thread via
 * ClearCacheTask. ClearCacheDoneTask later calls FNSettingDialog.dismiss() on the UI thread.
 */
package com.zenlavik.widget;

import android.app.Activity;

class ClearCacheConfirmListener implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;
    private final Activity activity;

    ClearCacheConfirmListener(FNSettingDialog dialog, Activity activity) {
        settingDialog = dialog;
        this.activity = activity;
    }

    public void onClick(FNDialog dialog, int which) {
        FNSettingDialog.show(this.activity, FNSettingDialog.DIALOG_BUSY, null);
        new Thread(new ClearCacheTask(this)).start();
    }
}
