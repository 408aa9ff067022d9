/*
 * Deletes the shown entries' files on the remote device in the background, then applies the
 * device's JSON reply to the list. onPreExecute shows the progress bar, and deleteFile passes
 * activity.sysDir and shownFiles to FileTransfer.requestDelete. onDeleteResult then hides the bar
 * and parses the reply.
 */
package com.galnevel.oitez.carrecorder;

import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.galnevel.oitez.media.FileTransfer;

class DeleteFileTask extends AsyncTask
{
    final FileActivity activity;

    DeleteFileTask(FileActivity fileactivity)
    {
        super();
        activity = fileactivity;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return deleteFile((Void[]) aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onDeleteResult((String) obj);
    }

    protected String deleteFile(Void avoid[])
    {
        return FileTransfer.requestDelete(activity.ipAddress, activity.sysDir, activity.shownFiles);
    }

    @Override
    protected void onPreExecute()
    {
        activity.progressBar.setVisibility(0);
    }

    protected void onDeleteResult(String s)
    {
        activity.progressBar.setVisibility(8);
        // A null reply leaves the list and menu untouched with no message. An empty or unparsable
        // reply, or one without a "file" object, shows the delete-error toast and refreshes the
        // menu.
        if (s != null)
        {
            if (!s.isEmpty())
            {
                try
                {
                    JSONObject jsonobject = (JSONObject) (new JSONTokener(s)).nextValue();
                    // removeDeleted gets the reply's "file" object and updates shownFiles and the
                    // adapter; the return skips the error toast.
                    FileTransfer.removeDeleted(jsonobject.getJSONObject("file"), activity.shownFiles, activity.adapter);
                    activity.updateMenuVisibility();
                    return;
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            Toast.makeText(activity.context, R.string.file_delete_error, 1).show();
            activity.updateMenuVisibility();
        }
    }
}
