/*
 * Downloads each shown entry whose missing flag is set, one after another, into the activity's
 * data directory. onPreExecute counts those entries into total. downloadAll walks shownFiles on
 * the background thread and publishes a "starting" step (code 1) and a "finished index i" step
 * (code 2) for each entry; updateDownloadProgress applies them on the UI thread. The first failure
 * stops the run with -1 for no free space or -2 for a rejected path or failed transfer. 0 means
 * the loop ran to its end or stopped on cancellation.
 */
package com.galnevel.oitez.carrecorder;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import com.galnevel.oitez.media.FileTransfer;
import com.galnevel.oitez.media.MediaUtil;

class DownloadSelectedTask extends AsyncTask
{
    final FileActivity activity;
    /**
     * total and done are touched only on the UI thread, in onPreExecute and
     * updateDownloadProgress, and produce status text such as "... 2/5".
     */
    private int total;
    private int done;

    DownloadSelectedTask(FileActivity fileactivity)
    {
        super();
        total = 0;
        done = 0;
        activity = fileactivity;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return downloadAll((Void[]) aobj);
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

    @Override
    protected void onProgressUpdate(Object aobj[])
    {
        updateDownloadProgress((Integer[]) aobj);
    }

    protected Integer downloadAll(Void avoid[])
    {
        // isCancelled is checked before each entry, so cancelling takes effect after the current
        // transfer, and entries already finished stay updated.
        for (int i = 0; i < activity.shownFiles.size() && !isCancelled(); i++)
        {
            FileTransfer.FileEntry fileentry = (FileTransfer.FileEntry) activity.shownFiles.get(i);
            if (fileentry.missing)
            {
                // Code 1 only advances the counter text; its second value is not read.
                publishProgress(new Integer[] {
                    Integer.valueOf(1), Integer.valueOf(0)
                });
                String s = (new StringBuilder(String.valueOf(activity.sysDir))).append("/").append(fileentry.name).toString();
                File file = new File(activity.dataDir, fileentry.name);
                if (!isInDataDir(file))
                {
                    return Integer.valueOf(-2);
                }
                // An entry already cached is not fetched again but is still reported as finished,
                // which clears its missing flag.
                if (!fileentry.cached)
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
                // Sends the index so that the UI thread, not this thread, changes the entry and
                // the adapter.
                publishProgress(new Integer[] {
                    Integer.valueOf(2), Integer.valueOf(i)
                });
            }
        }
        return Integer.valueOf(0);
    }

    /**
     * Same canonical-path check as the single-file task: the base-plus-separator prefix rules out
     * ".." escapes and sibling directories that share the name prefix, and an IOException rejects
     * the file.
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

    protected void updateDownloadProgress(Integer ainteger[])
    {
        switch (ainteger[0].intValue())
        {
        case 1: // '\001'
            // Pre-increments done, so with three entries the text reads 1/3, then 2/3, then 3/3.
            activity.statusView.setText((new StringBuilder(String.valueOf(activity.getString(R.string.file_download_file)))).append(" ... ").append(++done).append("/").append(total).toString());
            break;

        case 2: // '\002'
            // Clears the missing flag and sets cached, so the row shows the file as local.
            FileTransfer.FileEntry fileentry = (FileTransfer.FileEntry) activity.shownFiles.get(ainteger[1].intValue());
            fileentry.missing = false;
            fileentry.cached = true;
            activity.shownFiles.set(ainteger[1].intValue(), fileentry);
            activity.adapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    protected void onPreExecute()
    {
        // keep the screen on while downloading
        activity.getWindow().addFlags(128);
        activity.progressBar.setVisibility(0);
        activity.statusView.setVisibility(0);

        // Counted on the UI thread before doInBackground starts, so total stays fixed for the
        // whole run.
        for (Iterator iterator = activity.shownFiles.iterator(); iterator.hasNext();)
        {
            FileTransfer.FileEntry fileentry = (FileTransfer.FileEntry) iterator.next();
            if (fileentry.missing)
            {
                total++;
            }
        }
    }

    protected void onDownloadFinished(Integer integer)
    {
        activity.getWindow().clearFlags(128);
        activity.progressBar.setVisibility(8);
        activity.statusView.setVisibility(8);
        activity.updateMenuVisibility();
        
        // Code 0 shows no toast.
        switch (integer.intValue())
        {
        case -2: 
            Toast.makeText(activity.context, R.string.file_download_error, 1).show();
            break;

        case -1: 
            Toast.makeText(activity.context, R.string.no_free_space, 1).show();
            break;
        }
    }

    /**
     * Entries already downloaded keep their updated flags.
     */
    protected void onDownloadCancelled(Integer integer)
    {
        activity.getWindow().clearFlags(128);
        activity.progressBar.setVisibility(8);
        activity.statusView.setVisibility(8);
        activity.updateMenuVisibility();
    }
}
