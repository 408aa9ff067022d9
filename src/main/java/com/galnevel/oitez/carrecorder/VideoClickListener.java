/*
 * Each click toggles recording and plays the bundled video sound, doing nothing while the progress
 * bar is visible.
 */
package com.galnevel.oitez.carrecorder;

import android.net.Uri;
import android.view.View;

import com.galnevel.oitez.media.MediaUtil;

class VideoClickListener implements View.OnClickListener {
  final MonitorActivity activity;

  VideoClickListener(MonitorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!activity.progressBar.isShown()) {
      // Passing the negated current flag means a second click reverses the first.
      activity.setRecording(!activity.recording);
      MediaUtil.playAlert(activity.context, Uri.parse("android.resource://" + activity.getPackageName()
          + "/" + R.raw.video));
    }
  }
}
