/*
 * Saves the tapped index into dialogSelect; WifiModeSetTask branches on it, with 0 and 1 as its
 * two cases.
 */
package com.zenlavik.widget;

class WifiModeSelectListener implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    WifiModeSelectListener(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
