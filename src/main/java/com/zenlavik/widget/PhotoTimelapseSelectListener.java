/*
 * Remembers the tapped option as the dialog's dialogSelect. PhotoTimelapseSetTask uses whatever
 * index was stored last before confirm.
 */
package com.zenlavik.widget;

class PhotoTimelapseSelectListener implements FNDialog.OnClickListener {

    PhotoTimelapseSelectListener(FNSettingDialog settingDialog) {
        this.settingDialog = settingDialog;
    }

    @Override
    public void onClick(FNDialog dialog, int which) {
        this.settingDialog.dialogSelect = which;
    }

    final FNSettingDialog settingDialog;

}
