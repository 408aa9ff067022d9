/*
 * Fetches the listing of the remote folder activity.sysDir and fills shownFiles from it.
 * onPreExecute clears the list and shows progress, and fetchFileList calls
 * FileTransfer.requestList on the background thread. parseFileList then parses the JSON reply,
 * sorts the entries and marks those already present locally.
 */
package com.galnevel.oitez.carrecorder;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.util.Collections;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.galnevel.oitez.media.FileTransfer;

class FileListTask extends AsyncTask
{
    final FileActivity activity;

    FileListTask(FileActivity fileactivity)
    {
        super();
        activity = fileactivity;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchFileList((Void[]) aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        parseFileList((String) obj);
    }

    protected String fetchFileList(Void avoid[])
    {
        return FileTransfer.requestList(activity.ipAddress, activity.sysDir);
    }

    @Override
    protected void onPreExecute()
    {
        activity.progressBar.setVisibility(0);
        // Because the list is cleared before the request, the old listing is gone even if the
        // reply later fails.
        activity.shownFiles.clear();
        activity.adapter.notifyDataSetChanged();
        activity.updateMenuVisibility();
    }

    protected void parseFileList(String s)
    {
        activity.progressBar.setVisibility(8);
        // A null reply, invalid JSON, a top-level value that is not an object, or a missing "file"
        // key all end at the no-response toast.
        if (s != null)
        {
            try
            {
                JSONObject jsonobject = (JSONObject) (new JSONTokener(s)).nextValue();
                FileTransfer.addFromJson(jsonobject.getJSONObject("file"), activity.shownFiles, activity.adapter);
                // Sorting happens before the cached check, so the indices written back match the
                // displayed order.
                Collections.sort(activity.shownFiles, activity.comparator);
                // mark entries that already exist in the local data directory
                for (int i = 0; i < activity.shownFiles.size(); i++)
                {
                    FileTransfer.FileEntry fileentry = (FileTransfer.FileEntry) activity.shownFiles.get(i);
                    // Only the existence of the name under dataDir is checked; size and content
                    // are not compared.
                    if (new File(activity.dataDir, fileentry.name).exists())
                    {
                        fileentry.cached = true;
                        activity.shownFiles.set(i, fileentry);
                    }
                }
                activity.adapter.notifyDataSetChanged();
                return;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        Toast.makeText(activity.context, R.string.file_no_response, 1).show();
    }
}
