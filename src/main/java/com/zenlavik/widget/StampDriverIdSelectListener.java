/*
 * Stores the tapped row index in dialogSelect so the driver-id confirm step sends that entry.
 */
package com.zenlavik.widget;

class StampDriverIdSelectListener implements FNDialog.OnClickListener {
	
	final FNSettingDialog settingDialog;
	
	StampDriverIdSelectListener(final FNSettingDialog settingDialog) {
		this.settingDialog = settingDialog;
	}
	
	@Override
	public void onClick(FNDialog dialog, int which) {
		settingDialog.dialogSelect = which;
	}
};
