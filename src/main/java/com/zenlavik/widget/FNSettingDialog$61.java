package com.zenlavik.widget;

class FNSettingDialog$61 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FNSettingDialog$61(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    /**
     * Saves the tapped row. The Wi-Fi worker branches on it as 0 or 1.
     */
    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
