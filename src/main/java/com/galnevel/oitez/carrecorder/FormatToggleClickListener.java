/*
 * Each click flips the saved display format between 0 and 1, stores it in preferences and applies
 * it to the streamer if one exists.
 */
package com.galnevel.oitez.carrecorder;

import android.content.SharedPreferences;
import android.view.View;

class FormatToggleClickListener implements View.OnClickListener {
  final MonitorActivity activity;

  FormatToggleClickListener(MonitorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    SharedPreferences.Editor editor = activity.prefs.edit();
    // Adding one modulo 2 alternates the value: 0 becomes 1 and 1 becomes 0.
    activity.displayFormat = (activity.displayFormat + 1) % 2;
    editor.putInt("display_format", activity.displayFormat).commit();
    if (activity.streamer != null) {
      activity.streamer.setDisplayFormat(activity.context, activity.displayFormat);
    }
  }
}
