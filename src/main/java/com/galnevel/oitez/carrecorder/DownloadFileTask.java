/*
 * Downloads one remote file into the activity's data directory and opens it. onPreExecute keeps
 * the screen on and shows the progress and status views. downloadFile returns a status code from
 * the background thread, and onDownloadFinished or onDownloadCancelled restores the window and
 * views. Codes are 1 for success, -1 for no free space, and -2 for a path outside the data
 * directory or a failed transfer.
 */
package com.galnevel.oitez.carrecorder;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import com.galnevel.oitez.media.FileTransfer;
import com.galnevel.oitez.media.MediaUtil;

class DownloadFileTask extends AsyncTask
{
    final FileActivity activity;
    private final FileTransfer.FileEntry fileItem;
    /**
     * Index of fileItem in activity.shownFiles, used to write the updated entry back after
     * success.
     */
    private final int position;

    DownloadFileTask(FileActivity fileactivity, FileTransfer.FileEntry fileentry, int i)
    {
        super();
        activity = fileactivity;
        fileItem = fileentry;
        position = i;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return downloadFile((Void[]) aobj);
    }

    @Override
    protected void onCancelled(Object obj)
    {
        onDownloadCancelled((Integer) obj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onDownloadFinished((Integer) obj);
    }

    protected Integer downloadFile(Void avoid[])
    {
        String s = (new StringBuilder(String.valueOf(activity.sysDir))).append("/").append(fileItem.name).toString();
        File file = new File(activity.dataDir, fileItem.name);
        // Rejects names such as "../x" whose canonical path leaves dataDir, before any space check
        // or transfer.
        if (!isInDataDir(file))
        {
            return Integer.valueOf(-2);
        }
        // A file already cached locally skips the transfer and still returns 1, so it is opened
        // directly.
        if (!fileItem.cached)
        {
            if (!MediaUtil.hasFreeSpace(activity.dataDir))
            {
                return Integer.valueOf(-1);
            }
            if (!FileTransfer.download(activity.ipAddress, s, file))
            {
                return Integer.valueOf(-2);
            }
        }
        return Integer.valueOf(1);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator appended to the base stops a sibling such as "data2" from matching "data". Any
     * IOException counts as outside.
     */
    private boolean isInDataDir(File file)
    {
        try
        {
            String base = new File(activity.dataDir, ".").getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    @Override
    protected void onPreExecute()
    {
        // keep the screen on while downloading
        activity.getWindow().addFlags(128);
        activity.progressBar.setVisibility(0);
        activity.statusView.setVisibility(0);
        activity.statusView.setText(R.string.file_download_file);
    }

    protected void onDownloadFinished(Integer integer)
    {
        // Undoes what onPreExecute set before any result handling.
        activity.getWindow().clearFlags(128);
        activity.progressBar.setVisibility(8);
        activity.statusView.setVisibility(8);
        
        switch (integer.intValue())
        {
        case -1: 
            Toast.makeText(activity.context, R.string.no_free_space, 1).show();
            break;

        case -2: 
            Toast.makeText(activity.context, R.string.file_download_error, 1).show();
            break;

        // Marks the entry cached so its row redraws, then opens it by name.
        case 1: 
            fileItem.cached = true;
            activity.shownFiles.set(position, fileItem);
            activity.adapter.notifyDataSetChanged();
            activity.openFile(fileItem.name);
            break;
        }
    }

    protected void onDownloadCancelled(Integer integer)
    {
        activity.getWindow().clearFlags(128);
        activity.progressBar.setVisibility(8);
        activity.statusView.setVisibility(8);
    }
}
