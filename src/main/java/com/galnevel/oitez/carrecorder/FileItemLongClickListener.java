/*
 * A long press outside normal mode opens that row's file, by name in local mode or through
 * fetchAndOpen with the row index for remote listings. Presses are ignored while progress shows.
 */
package com.galnevel.oitez.carrecorder;

import android.view.View;
import android.widget.AdapterView;

import com.galnevel.oitez.media.FileTransfer;

class FileItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener
{
    final FileActivity activity;

    FileItemLongClickListener(FileActivity fileactivity)
    {
        super();
        activity = fileactivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        if (!activity.progressBar.isShown() && !activity.normalMode)
        {
            if (activity.localMode)
            {
                activity.openFile(((FileTransfer.FileEntry) activity.shownFiles.get(i)).name);
            }
            else
            {
                activity.fetchAndOpen(i);
            }
        }
        // Always reports the event as consumed, even when it was ignored, so no ordinary click
        // follows the long press.
        return true;
    }
}
