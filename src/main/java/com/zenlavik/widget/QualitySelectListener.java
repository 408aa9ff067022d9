/*
 * Keeps the index of the tapped row in dialogSelect for the quality confirm step to use.
 */
package com.zenlavik.widget;

class QualitySelectListener implements FNDialog.OnClickListener {
	
	final FNSettingDialog settingDialog;
	
	QualitySelectListener(final FNSettingDialog settingDialog) {
		this.settingDialog = settingDialog;
	}
	
	@Override
	public void onClick(FNDialog dialog, int which) {
		settingDialog.dialogSelect = which;
	}
};
