/*
 * Click handler that forwards any tap on its view to MainActivity.openSetup, without looking at
 * which view was clicked.
 */
package com.galnevel.oitez.carrecorder;

import android.view.View;

class MainSetupClickListener implements android.view.View.OnClickListener
{
    final MainActivity activity;

    MainSetupClickListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.openSetup();
    }
}
