/*
 * Click handler that forwards any tap on its view to MainActivity.openFiles; the clicked view
 * itself is not used.
 */
package com.galnevel.oitez.carrecorder;

import android.view.View;

class MainFileClickListener implements android.view.View.OnClickListener
{
    final MainActivity activity;

    MainFileClickListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.openFiles();
    }
}
