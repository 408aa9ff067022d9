/*
 * On confirm, when CameraStatus.canSwitch(true) holds, a new thread sets live caching from the
 * dialog's seek bar. It then refreshes the side menu and shows the success toast without checking
 * any result.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.ctrl.CameraStatus;

class LiveCachingConfirmListener implements FNDialog.OnClickListener {
	
	final FNSettingDialog settingDialog;
	
	LiveCachingConfirmListener(final FNSettingDialog settingDialog) {
		this.settingDialog = settingDialog;
	}
	
	@Override
    public void onClick(FNDialog dialog, int which) {
	    if (CameraStatus.canSwitch(true)) {
	    	new Thread(new Runnable() {
                @Override
                public void run() {
    				LiveFragment.startSetting();
    				// Each seek bar step adds 100 to a base of 200, so progress 0 gives 200 and
    				// progress 3 gives 500.
    				LiveFragment.setLiveCaching(settingDialog.sb.getProgress() * 100 + 200);
    				LiveFragment.changeSetting();
    				SideMenuFragment.refreshView(true);
                    settingDialog.showToast(settingDialog.context.getString(R.string.msg_setting_success));
                }
            }).start();
	    }
    }
};
