/*
 * Dialog button handler that only dismisses the dialog it was clicked in; it uses neither the
 * stored activity nor the button index.
 */
package com.galnevel.oitez.carrecorder;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener
{
    final FileActivity activity;

    DialogDismissListener(FileActivity fileactivity)
    {
        super();
        activity = fileactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
