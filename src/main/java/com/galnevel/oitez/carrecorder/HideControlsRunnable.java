/*
 * Hides both monitor control panels as INVISIBLE, which keeps their layout space, and clears
 * active so the next tap shows them again.
 */
package com.galnevel.oitez.carrecorder;

class HideControlsRunnable implements Runnable
{
    final MonitorActivity activity;

    HideControlsRunnable(MonitorActivity monitoractivity)
    {
        super();
        activity = monitoractivity;
    }

    @Override
    public void run()
    {
        activity.active = false;
        activity.localPanel.setVisibility(4);
        activity.remotePanel.setVisibility(4);
    }
}
