/*
 * Saves the tapped index into the dialog's dialogSelect, which FcwsSetTask reads when the choice
 * is confirmed.
 */
package com.zenlavik.widget;

class FcwsSelectListener implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    FcwsSelectListener(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
