/*
 * Saves the tapped row index into the dialog's shared dialogSelect field for the confirm step to
 * read.
 */
package com.zenlavik.widget;

class LdwsSelectListener implements FNDialog.OnClickListener {
    final FNSettingDialog settingDialog;

    LdwsSelectListener(FNSettingDialog dialog) {
        settingDialog = dialog;
    }

    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
}
