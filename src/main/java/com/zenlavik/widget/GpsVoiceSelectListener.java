/*
 * Saves the tapped index into the dialog's dialogSelect, which GpsVoiceSetTask reads when the
 * choice is confirmed.
 */
package com.zenlavik.widget;

class GpsVoiceSelectListener implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    GpsVoiceSelectListener(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
