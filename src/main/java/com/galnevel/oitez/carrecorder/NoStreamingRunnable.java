package com.galnevel.oitez.carrecorder;

import android.widget.Toast;

class NoStreamingRunnable implements Runnable
{
    final com.galnevel.oitez.carrecorder.MonitorActivity.StreamThread streamFailureHandler;

    NoStreamingRunnable(com.galnevel.oitez.carrecorder.MonitorActivity.StreamThread streamthread)
    {
        super();
        streamFailureHandler = streamthread;
    }

    @Override
    public void run()
    {
        // Duration 1 is Toast.LENGTH_LONG. The message is shown before leaving for the main
        // screen, unless the screen has stopped meanwhile.
        if (!streamFailureHandler.monitor.stopped) {
            Toast.makeText(streamFailureHandler.monitor.context, R.string.monitor_no_streaming, 1).show();
            streamFailureHandler.monitor.openMain();
        }
    }
}
