package talvifen.toyota.app;

import android.app.Application;
import android.content.Context;

import talvifen.core.app.CoreApplication;

/**
 * The app runs one Application (the CoreApplication chain); this hands its context to the toyota
 * code.
 */
public class ToyotaApplication {
	public static Context getContext() {
		return CoreApplication.getApp();
	}

	public static Application getInstance() {
		return CoreApplication.getApp();
	}
}
