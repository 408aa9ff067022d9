package com.zenlavik.widget;

class FNSettingDialog$65 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FNSettingDialog$65(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    /**
     * Records the tapped row; the confirm listener reads list at this index.
     */
    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
