/*
 * Sets up process-wide state when the application starts: it keeps the application context, the
 * app-specific external files directory and a package-named folder on external storage, creating
 * that folder if it does not exist, and hands them out through static getters that return null
 * until onCreate has run.
 */
package com.galnevel.oitez.carrecorder;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class MainApplication extends com.zenlavik.MyApplication {
	public static final String NAME = "CarCam-a";
	public static final String TAG = "CarCam-Recorder";
	
	private static Context context = null;
	
	private static File sysPath = null;
	private static File dataPath = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		context = getApplicationContext();
		
		sysPath = getExternalFilesDir(null);
		dataPath = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName());
		
		if (!dataPath.exists()) {
			dataPath.mkdirs();
		}
	}
	
	public static Context getContext() {
		return context;
	}
	
	public static File getSysPath() {
		return sysPath;
	}
	
	public static File getDataPath() {
		return dataPath;
	}
}
