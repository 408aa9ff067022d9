package com.zenlavik.widget;

class FNSettingDialog$63 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FNSettingDialog$63(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    /**
     * Keeps the tapped row for the confirm action to index list with.
     */
    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
