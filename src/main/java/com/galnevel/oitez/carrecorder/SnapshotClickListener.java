/*
 * Each click, unless the progress bar is showing, requests a snapshot from the streamer and plays
 * the bundled snapshot sound.
 */
package com.galnevel.oitez.carrecorder;

import android.net.Uri;
import android.view.View;

import com.galnevel.oitez.media.MediaUtil;

class SnapshotClickListener implements View.OnClickListener {
  final MonitorActivity activity;

  SnapshotClickListener(MonitorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!activity.progressBar.isShown()) {
      if (activity.streamer != null) {
        activity.streamer.requestSnapshot();
      }
      // The sound plays even without a streamer, because the null check above covers only the
      // request.
      MediaUtil.playAlert(activity.context, Uri.parse("android.resource://" + activity.getPackageName()
          + "/" + R.raw.snapshot));
    }
  }
}
