/*
 * Saves the tapped index into the dialog's dialogSelect, which PhotoStampDateSetTask reads when
 * the choice is confirmed.
 */
package com.zenlavik.widget;

class PhotoStampDateSelectListener implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    PhotoStampDateSelectListener(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
