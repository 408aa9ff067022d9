package com.zenlavik.widget;

import com.zenlavik.MyApplication;

import java.io.File;

class FNSettingDialog$6$1 implements Runnable {
    final FNSettingDialog$6 listener;

    FNSettingDialog$6$1(FNSettingDialog$6 owner) {
        listener = owner;
    }

    public void run() {
        // Deletes the file cache off the UI thread, then posts the result back to the UI thread.
        listener.settingDialog.deleteFolder(new File(MyApplication.FOLDER_FILE_CACHE_PATH));
        listener.settingDialog.runOnUiThread(new FNSettingDialog$6$1$1(this));
    }
}
