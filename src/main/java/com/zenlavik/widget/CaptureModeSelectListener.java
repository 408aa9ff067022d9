/*
 * Stores the tapped row index in the dialog's shared dialogSelect field, which CaptureModeSetTask
 * later reads to pick the value.
 */
package com.zenlavik.widget;

class CaptureModeSelectListener implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    CaptureModeSelectListener(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
