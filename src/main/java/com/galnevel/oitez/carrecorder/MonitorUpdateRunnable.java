/*
 * Syncs the monitor screen with the stream thread: it applies the display format and recording
 * flag to the streamer and UI, then hides the progress bar.
 */
package com.galnevel.oitez.carrecorder;

import android.view.View;

class MonitorUpdateRunnable implements Runnable {
  final MonitorActivity.StreamThread monitor;

  MonitorUpdateRunnable(MonitorActivity.StreamThread monitor) {
    this.monitor = monitor;
  }

  @Override
  public void run() {
    monitor.activity.streamer.setDisplayFormat(monitor.activity.context, monitor.activity.displayFormat);
    monitor.activity.setRecording(monitor.activity.recording);
    monitor.activity.progressBar.setVisibility(View.GONE);
  }
}
