package com.zenlavik.widget;

class FNSettingDialog$67 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FNSettingDialog$67(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    /**
     * Stores the tapped row, which the confirm action uses as the list index.
     */
    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
