package com.zenlavik.widget;

class FNSettingDialog$55 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FNSettingDialog$55(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    /**
     * Keeps the tapped row. It is used later as the list index to send.
     */
    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
