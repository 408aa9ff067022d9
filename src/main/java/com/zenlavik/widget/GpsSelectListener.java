/*
 * Saves the tapped index into the dialog's dialogSelect, which GpsSetTask reads when the choice is
 * confirmed.
 */
package com.zenlavik.widget;

class GpsSelectListener implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    GpsSelectListener(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
