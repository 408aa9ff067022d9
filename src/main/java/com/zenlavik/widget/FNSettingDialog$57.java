package com.zenlavik.widget;

class FNSettingDialog$57 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FNSettingDialog$57(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    /**
     * Saves the tapped row for the confirm action to index list with.
     */
    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
