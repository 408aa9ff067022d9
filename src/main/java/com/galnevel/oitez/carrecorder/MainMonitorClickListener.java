/*
 * Click handler that forwards any tap on its view to MainActivity.openMonitor, without looking at
 * which view was clicked.
 */
package com.galnevel.oitez.carrecorder;

import android.view.View;

class MainMonitorClickListener implements android.view.View.OnClickListener
{
    final MainActivity activity;

    MainMonitorClickListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.openMonitor();
    }
}
