/*
 * Records the index of the tapped timelapse option in settingDialog.dialogSelect for the confirm
 * step.
 */
package com.zenlavik.widget;

class TimelapseSelectListener implements FNDialog.OnClickListener {
	
	final FNSettingDialog settingDialog;
	
	TimelapseSelectListener(final FNSettingDialog settingDialog) {
		this.settingDialog = settingDialog;
	}
	
	@Override
	public void onClick(FNDialog dialog, int which) {
		settingDialog.dialogSelect = which;
	}
};
