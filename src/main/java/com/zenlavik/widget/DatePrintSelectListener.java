/*
 * Records the tapped row index in settingDialog.dialogSelect, which the confirm step reads to pick
 * list[dialogSelect].
 */
package com.zenlavik.widget;

class DatePrintSelectListener implements FNDialog.OnClickListener {
    
    final FNSettingDialog settingDialog;
    
    DatePrintSelectListener(final FNSettingDialog settingDialog) {
        this.settingDialog = settingDialog;
    }
    
    @Override
    public void onClick(FNDialog dialog, int which) {
        settingDialog.dialogSelect = which;
    }
};
