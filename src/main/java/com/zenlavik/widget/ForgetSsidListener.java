package com.zenlavik.widget;

import android.content.SharedPreferences;

import com.zenlavik.MyApplication;
import com.zenlavik.SideMenuFragment;

class ForgetSsidListener implements FNDialog.OnClickListener {
	
	private final String ssid;
	final FNSettingDialog settingDialog;
	
	ForgetSsidListener(final FNSettingDialog settingDialog , final String ssid) {
		this.settingDialog = settingDialog;
		this.ssid = ssid;
	}
	
	@Override
	public void onClick(FNDialog dialog, int which) {
		SharedPreferences sp = MyApplication.getSharedPreferences();
		String str = "  " + sp.getString("SSIDs", "");
		// Saved SSIDs are one string, each followed by two spaces. Only a whole entry is removed,
		// not the tail of a longer name. The empty default leaves it empty.
		sp.edit().putString("SSIDs", str.replace("  " + ssid + "  ", "  ").substring(2)).commit();
		SideMenuFragment.refreshView(false);
	}
}
