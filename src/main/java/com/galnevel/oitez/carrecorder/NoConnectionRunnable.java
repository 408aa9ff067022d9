/*
 * Shows the long no-connection toast through the monitor's context, then returns to the main
 * screen through MonitorActivity.openMain.
 */
package com.galnevel.oitez.carrecorder;

import android.widget.Toast;

class NoConnectionRunnable implements Runnable
{
    final MonitorActivity activity;

    NoConnectionRunnable(MonitorActivity monitoractivity)
    {
        super();
        activity = monitoractivity;
    }

    @Override
    public void run()
    {
        Toast.makeText(activity.context, R.string.monitor_no_connection, 1).show();
        activity.openMain();
    }
}
