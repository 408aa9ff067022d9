/*
 * Saves the tapped option's index in settingDialog.dialogSelect; this click sends nothing to the
 * camera.
 */
package com.zenlavik.widget;

class HdrSelectListener implements FNDialog.OnClickListener {
    
    final FNSettingDialog settingDialog;
    
    HdrSelectListener(final FNSettingDialog settingDialog) {
        this.settingDialog = settingDialog;
    }
    
    @Override
    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
};
