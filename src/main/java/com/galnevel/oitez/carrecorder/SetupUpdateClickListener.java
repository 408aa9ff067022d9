/*
 * Starts the Wi-Fi key update on the thread pool executor when no update is running and the key
 * passes validateKey. Because of short-circuit evaluation, the key is not trimmed or checked while
 * busy.
 */
package com.galnevel.oitez.carrecorder;

import android.os.AsyncTask;
import android.view.View;

class SetupUpdateClickListener implements android.view.View.OnClickListener
{
    final SetupActivity activity;

    SetupUpdateClickListener(SetupActivity setupactivity)
    {
        super();
        activity = setupactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (!activity.progressBar.isShown() && activity.validateKey())
        {
            activity.new UpdateWifiTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
