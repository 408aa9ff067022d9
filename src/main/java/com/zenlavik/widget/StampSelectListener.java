/*
 * Puts the tapped row's index into settingDialog.dialogSelect for the stamp confirm step to send.
 */
package com.zenlavik.widget;

class StampSelectListener implements FNDialog.OnClickListener {
	
	final FNSettingDialog settingDialog;
	
	StampSelectListener(final FNSettingDialog settingDialog) {
		this.settingDialog = settingDialog;
	}
	
	@Override
	public void onClick(FNDialog dialog, int which) {
		settingDialog.dialogSelect = which;
	}
};
