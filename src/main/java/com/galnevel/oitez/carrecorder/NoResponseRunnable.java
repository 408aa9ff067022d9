/*
 * Shows a long "no response" toast and returns to the main screen, with no check of the activity's
 * stopped flag.
 */
package com.galnevel.oitez.carrecorder;

import android.widget.Toast;

class NoResponseRunnable implements Runnable {
  final MonitorActivity activity;

  NoResponseRunnable(MonitorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Toast.makeText(activity.context, R.string.monitor_no_response, Toast.LENGTH_LONG).show();
    activity.openMain();
  }
}
