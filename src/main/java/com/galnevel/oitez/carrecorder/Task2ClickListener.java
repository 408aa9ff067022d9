/*
 * Each click runs a new CommandTask with argument 2, except while the progress bar shows.
 */
package com.galnevel.oitez.carrecorder;

import android.os.AsyncTask;
import android.view.View;

class Task2ClickListener implements View.OnClickListener {
  final MonitorActivity activity;

  Task2ClickListener(MonitorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!activity.progressBar.isShown()) {
      // The argument is the only difference from the other task buttons.
      activity.new CommandTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{2});
    }
  }
}
