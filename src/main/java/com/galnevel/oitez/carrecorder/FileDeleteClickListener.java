/*
 * Confirm-button handler for the delete dialog: it dismisses the dialog, then calls deleteSelected
 * when the activity is in local mode and startSync otherwise.
 */
package com.galnevel.oitez.carrecorder;

import android.content.DialogInterface;

class FileDeleteClickListener implements android.content.DialogInterface.OnClickListener
{
    final FileActivity activity;

    FileDeleteClickListener(FileActivity fileactivity)
    {
        super();
        activity = fileactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        if (activity.localMode)
        {
            activity.deleteSelected();
        }
        else
        {
            activity.startSync();
        }
    }
}
