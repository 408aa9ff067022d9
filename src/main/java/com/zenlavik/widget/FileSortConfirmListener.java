/*
 * Applies the file sort order picked in the dialog. The file list is re-sorted only when the pick
 * differs from checkedItem. Every time, the choice is saved under "sortType", the side menu is
 * refreshed and a success toast is shown.
 */
package com.zenlavik.widget;

import com.zenlavik.MyApplication;
import com.zenlavik.R;
import com.zenlavik.SideMenuFragment;

class FileSortConfirmListener implements FNDialog.OnClickListener {

    FileSortConfirmListener(FNSettingDialog settingDialog, int checkedItem) {
        this.settingDialog = settingDialog;
        this.checkedItem = checkedItem;
    }

    @Override
    public void onClick(FNDialog dialog, int which) {
        // An index matching neither sort constant falls through both branches, so nothing is
        // saved, refreshed or shown.
        if (this.settingDialog.dialogSelect == FNSettingDialog.TYPE_SORT_NEW_OLD) {
            // Skipping changeFileSort when dialogSelect equals the checkedItem given at
            // construction avoids re-sorting for an unchanged pick.
            if (checkedItem != this.settingDialog.dialogSelect) {
                this.settingDialog.fileManager.changeFileSort(FNSettingDialog.TYPE_SORT_NEW_OLD);
            }
            MyApplication.getSharedPreferences().edit().putInt("sortType", FNSettingDialog.TYPE_SORT_NEW_OLD).commit();
            SideMenuFragment.refreshView(true);
            this.settingDialog.showToast(this.settingDialog.context.getString(R.string.msg_setting_success));
        } else if (this.settingDialog.dialogSelect == FNSettingDialog.TYPE_SORT_OLD_NEW) {
            if (checkedItem != this.settingDialog.dialogSelect) {
                this.settingDialog.fileManager.changeFileSort(FNSettingDialog.TYPE_SORT_OLD_NEW);
            }
            MyApplication.getSharedPreferences().edit().putInt("sortType", FNSettingDialog.TYPE_SORT_OLD_NEW).commit();
            SideMenuFragment.refreshView(true);
            this.settingDialog.showToast(this.settingDialog.context.getString(R.string.msg_setting_success));
        }
    }

    final FNSettingDialog settingDialog;
    private final int checkedItem;
}
