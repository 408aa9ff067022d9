/*
 * Saves the tapped index into the dialog's dialogSelect, which PhotoStampDriverIdSetTask reads
 * when the choice is confirmed.
 */
package com.zenlavik.widget;

class PhotoStampDriverIdSelectListener implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    PhotoStampDriverIdSelectListener(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
