/*
 * Background half of cache clearing: it deletes the cache folder through the dialog's
 * deleteFolder. It then posts ClearCacheDoneTask through the dialog's runOnUiThread.
 */
package com.zenlavik.widget;

import com.zenlavik.MyApplication;

import java.io.File;

class ClearCacheTask implements Runnable {
    final ClearCacheConfirmListener listener;

    ClearCacheTask(ClearCacheConfirmListener owner) {
        listener = owner;
    }

    public void run() {
        listener.settingDialog.deleteFolder(new File(MyApplication.FOLDER_FILE_CACHE_PATH));
        listener.settingDialog.runOnUiThread(new ClearCacheDoneTask(this));
    }
}
