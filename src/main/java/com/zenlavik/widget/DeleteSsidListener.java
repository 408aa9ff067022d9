/*
 * Deletes one SSID from the string saved under "SSIDs" in shared preferences and refreshes the
 * side menu.
 */
package com.zenlavik.widget;

import android.content.SharedPreferences;

import com.zenlavik.MyApplication;
import com.zenlavik.SideMenuFragment;

class DeleteSsidListener implements FNDialog.OnClickListener {

    DeleteSsidListener(FNSettingDialog settingDialog, String ssid) {
        this.settingDialog = settingDialog;
        this.ssid = ssid;
    }

    @Override
    public void onClick(FNDialog dialog, int which) {
        SharedPreferences sharedPreferences = MyApplication.getSharedPreferences();
        String stored = "  " + sharedPreferences.getString("SSIDs", "");
        // An entry matches only when two spaces flank it, so the prefix is added first. For
        // example, "A  B  " becomes "  A  B  ", removing B leaves "  A  ", and substring(2) yields
        // "A  ".
        sharedPreferences.edit().putString("SSIDs", stored.replace("  " + String.valueOf(this.ssid) + "  ", "  ").substring(2)).commit();
        SideMenuFragment.refreshView(false);
    }

    final FNSettingDialog settingDialog;
    private final String ssid;
}
