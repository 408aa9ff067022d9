package com.galnevel.oitez.carrecorder;

import android.widget.Toast;

class MonitorNoResponseRunnable implements Runnable {
  final MonitorActivity.StreamThread monitor;

  MonitorNoResponseRunnable(MonitorActivity.StreamThread monitor) {
    this.monitor = monitor;
  }

  @Override
  public void run() {
    // Same notice and exit as NoResponseRunnable, reached through the stream thread. After a
    // stop, both are skipped, as the stream task's result is.
    if (!monitor.activity.stopped) {
      Toast.makeText(monitor.activity.context, R.string.monitor_no_response, Toast.LENGTH_LONG).show();
      monitor.activity.openMain();
    }
  }
}
