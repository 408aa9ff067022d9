/*
 * Remembers which row was tapped in settingDialog.dialogSelect for the stamp-date confirm step.
 */
package com.zenlavik.widget;

class StampDateSelectListener implements FNDialog.OnClickListener {
	
	final FNSettingDialog settingDialog;
	
	StampDateSelectListener(final FNSettingDialog settingDialog) {
		this.settingDialog = settingDialog;
	}
	
	@Override
	public void onClick(FNDialog dialog, int which) {
		settingDialog.dialogSelect = which;
	}
};
