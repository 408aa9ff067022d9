/*
 * Runs on a worker thread, moving the examination counter from 0 to 100 every 150 ms and copying
 * it to the progress bar.
 */
package talvifen.toyota.ui.activity;

import android.os.HandlerThread;

class ExaminationProgressRunnable implements Runnable {

	final CarExaminationActivity activity;

	private final HandlerThread thread;

	ExaminationProgressRunnable(CarExaminationActivity activity, HandlerThread thread) {
		this.activity = activity;
		this.thread = thread;

	}

	@Override
	public void run() {
		int i;
		for (i = 0; i <= 100; i++) {
			try {
				activity.counter = i;
				Thread.sleep(150);
				// At 100 it quits the worker looper and posts message 100 to the UI handler
				// instead of updating the bar. With 101 sleeps of 150 ms, the scan lasts about 15
				// seconds.
				if (i == 100) {
					// 百分之百,结束
					thread. getLooper().quit();
					activity. uiHandler.sendEmptyMessage(100);
					return;
				}
				activity. progressBar.setProgress(activity.counter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
