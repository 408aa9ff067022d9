/*
 * Stops the monitor activity's current streamer if one is set; when streamer is null the run does
 * nothing.
 */
package com.galnevel.oitez.carrecorder;

class RetryStreamRunnable implements Runnable
{
    final MonitorActivity activity;

    RetryStreamRunnable(MonitorActivity monitoractivity)
    {
        super();
        activity = monitoractivity;
    }

    @Override
    public void run()
    {
        if (activity.streamer != null)
        {
            activity.streamer.stop();
        }
    }
}
