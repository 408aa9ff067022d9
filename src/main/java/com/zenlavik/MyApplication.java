/*
 * Sets up process-wide static state when the app starts: the default SharedPreferences and the
 * folder paths for phone storage and caches. onCreate fills every static field, so any reader of
 * these paths or of getSharedPreferences sees null until it has run.
 */
package com.zenlavik;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.zenlavik.video.FNApplication;

import java.io.File;

public class MyApplication extends FNApplication {

    private static final String TAG = "MyApplication";
    /** 操作介面寬度基準 */
    public static final int LAYOUT_WIDTH = 1080;

    /** 操作介面高度基準 */
    public static final int LAYOUT_HEIGHT = 1920;

    public static final String BROADCAST_FLASH_FILE_INFO = "BROADCAST_FLASH_FILE_INFO";

    public static final int DEFAULT_STREAMING_CACHING = 500;

    public static String FOLDER_PHONE_PATH; // Phone存放路徑
    public static String FOLDER_CACHE_PATH; // cache路徑
    public static String FOLDER_FILE_CACHE_PATH; // cache(file)路徑
    public static String FOLDER_THUMB_CACHE_PATH; // cache(thumb)路徑

    private static SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The app folder sits under public DCIM with "!", spaces and dots removed from its name,
        // so "My Cam.1!" would become "MyCam1".
        FOLDER_PHONE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/"
                + getString(R.string.folder_name).replace("!", "").replace(" ", "").replace(".", "");

        File externalCacheDir = getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the path is then
        // built by hand under external storage.
        if (externalCacheDir != null) {
            FOLDER_CACHE_PATH = externalCacheDir.getPath();// cache路徑
        } else {
            FOLDER_CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName()
                    + "/cache";
        }
        // Both cache subfolders follow whichever cache root was chosen above.
        FOLDER_FILE_CACHE_PATH = FOLDER_CACHE_PATH + "/files";
        FOLDER_THUMB_CACHE_PATH = FOLDER_CACHE_PATH + "/thumbs";
    }

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
