/*
 * Stores the tapped index and warns by toast at once if the entry contains 1080 under the same
 * conditions the resolution confirm step checks. The index is still kept, and the confirm step
 * then refuses to send it.
 */
package com.zenlavik.widget;

import com.zenlavik.R;
import com.zenlavik.ctrl.CameraInfo;
import com.zenlavik.ctrl.CameraStatus;

class ResolutionSelectListener implements FNDialog.OnClickListener {
    
    final FNSettingDialog settingDialog;
    
    ResolutionSelectListener(final FNSettingDialog settingDialog) {
        this.settingDialog = settingDialog;
    }
    
	@Override
	public void onClick(FNDialog dialog, int which) {
		settingDialog.dialogSelect = which;
		if (settingDialog.list[settingDialog.dialogSelect].contains("1080")) {
		    if (CameraStatus.isNovatek() && CameraInfo.LIVE_RESOLUTION != null && CameraInfo.LIVE_RESOLUTION.contains("720")) {
		        settingDialog.showToast(settingDialog.context.getString(R.string.msg_camera_not_support_1080));
		    }
		}
	}
};
