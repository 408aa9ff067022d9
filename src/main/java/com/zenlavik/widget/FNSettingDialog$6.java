package com.zenlavik.widget;

import android.app.Activity;

class FNSettingDialog$6 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;
    private final Activity activity;

    FNSettingDialog$6(FNSettingDialog dialog, Activity activity) {
        settingDialog = dialog;
        this.activity = activity;
    }

    public void onClick(FNDialog dialog, int which) {
        // The dialog is shown first. The worker's UI callback dismisses it after the cache is
        // deleted.
        FNSettingDialog.show(this.activity, 0, null);
        new Thread(new FNSettingDialog$6$1(this)).start();
    }
}
