/*
 * Handles a tap on a file-list row and ignores it while the progress bar is shown. In normal mode
 * a tap leaves that mode, shows the refresh item and opens a folder. Otherwise it toggles the
 * row's missing flag, which is the flag the selected-download task reads.
 */
package com.galnevel.oitez.carrecorder;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import com.galnevel.oitez.media.FileTransfer;

class FileItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final FileActivity activity;

    FileItemClickListener(FileActivity fileactivity)
    {
        super();
        activity = fileactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        boolean flag = false;
        if (!activity.progressBar.isShown())
        {
            if (activity.normalMode)
            {
                activity.normalMode = false;
                if (activity.refreshItem != null)
                {
                    activity.refreshItem.setVisible(true);
                }
                // Row 0 stands for local files; any other row's entry name becomes the remote
                // sysDir that is then listed.
                if (i == 0)
                {
                    activity.localMode = true;
                    activity.loadLocalFiles();
                }
                else
                {
                    activity.localMode = false;
                    activity.sysDir = new File(((FileTransfer.FileEntry) activity.shownFiles.get(i)).name);
                    activity.loadRemoteFiles();
                }
            }
            else
            {
                // Flips missing: a set flag becomes false and a clear one becomes true. set writes
                // the same object back, then the adapter and menu refresh.
                FileTransfer.FileEntry fileentry = (FileTransfer.FileEntry) activity.shownFiles.get(i);
                if (!fileentry.missing)
                {
                    flag = true;
                }
                fileentry.missing = flag;
                activity.shownFiles.set(i, fileentry);
                activity.adapter.notifyDataSetChanged();
                activity.updateMenuVisibility();
            }
        }
    }
}
