/*
 * A tap on the monitor shows both control panels and posts timeoutTask on videoView to run 10000
 * ms later. Taps while active is already true do nothing, so the pending hide is not rescheduled.
 */
package com.galnevel.oitez.carrecorder;

import android.view.View;

class ToggleControlsClickListener implements android.view.View.OnClickListener
{
    final MonitorActivity activity;

    ToggleControlsClickListener(MonitorActivity monitoractivity)
    {
        super();
        activity = monitoractivity;
    }

    @Override
    public void onClick(View view)
    {
        if (!activity.active)
        {
            activity.active = true;
            activity.localPanel.setVisibility(0);
            activity.remotePanel.setVisibility(0);
            activity.videoView.postDelayed(activity.timeoutTask, 10000L);
        }
    }
}
