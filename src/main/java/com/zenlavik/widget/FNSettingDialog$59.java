package com.zenlavik.widget;

class FNSettingDialog$59 implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FNSettingDialog$59(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    /**
     * Remembers the tapped row. The confirm listener sends list at this index.
     */
    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
