/*
 * Saves the tapped index in dialogSelect; the stamp-time confirm step later sends that entry.
 */
package com.zenlavik.widget;

class StampTimeSelectListener implements FNDialog.OnClickListener {
	
	final FNSettingDialog settingDialog;
	
	StampTimeSelectListener(final FNSettingDialog settingDialog) {
		this.settingDialog = settingDialog;
	}
	
	@Override
	public void onClick(FNDialog dialog, int which) {
		settingDialog.dialogSelect = which;
	}
};
