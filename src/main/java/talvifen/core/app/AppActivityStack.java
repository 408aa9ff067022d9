/*
 * Keeps one process-wide list of activities in the order they were added, so current returns the
 * last one added. finishAll loops over a copy, so changes to the list during the loop do not
 * disturb it, then clears the list.
 */
package talvifen.core.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面, 退出登录时一并关闭
 */
public class AppActivityStack {
	private static AppActivityStack instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized AppActivityStack getInstance() {
		if (instance == null) {
			instance = new AppActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 最近打开的界面, 没有则为 null */
	public Activity current() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
