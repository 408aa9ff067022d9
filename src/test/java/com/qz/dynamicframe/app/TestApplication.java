package com.qz.dynamicframe.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;

import java.util.Collections;

/**
 * The app's Application as the tests start it: the system also reports the app's task, whose top
 * activity the base screens log on creation (a device always has it; Robolectric has none).
 */
public class TestApplication extends DynamicApplication {
	@Override
	public void onCreate() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(this, "talvifen.toyota.ui.activity.ToyotaActivity");
		shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		super.onCreate();
	}
}
