/*
 * Each click runs a new CommandTask with argument 0, except while the progress bar shows.
 */
package com.galnevel.oitez.carrecorder;

import android.os.AsyncTask;
import android.view.View;

class Task0ClickListener implements View.OnClickListener {
  final MonitorActivity activity;

  Task0ClickListener(MonitorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!activity.progressBar.isShown()) {
      // THREAD_POOL_EXECUTOR lets commands run in parallel instead of queuing serially.
      activity.new CommandTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0});
    }
  }
}
