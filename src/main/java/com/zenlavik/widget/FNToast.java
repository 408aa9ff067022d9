/*
 * Shares one `Toast` so repeated calls replace the text instead of queueing; later calls keep the
 * first context and duration.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.widget.Toast;

public class FNToast {
    private static Toast toast;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if(toast == null) {
            toast = Toast.makeText(context, text, duration);
        }
        else{
            toast.setText(text);
        }
        return toast;
    }
}
