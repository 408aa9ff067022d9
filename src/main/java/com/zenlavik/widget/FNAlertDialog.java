/*
 * Alert dialog builder whose create stores each built dialog in one static slot shared by every
 * builder, dismissing a still-showing earlier dialog first. The static dismiss and isShowing act
 * on that slot.
 */
package com.zenlavik.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * AlertDialog builder that keeps track of the current dialog
 */
public class FNAlertDialog extends AlertDialog.Builder {

    private static AlertDialog currentDialog;

    public FNAlertDialog(Context context) {
        super(context);
    }

    public FNAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * A dialog that is no longer showing stays referenced here.
     */
    public static void dismiss() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    public static boolean isShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

    @Override
    public AlertDialog create() {
        if (currentDialog != null && currentDialog.isShowing()) {
            // A failed dismiss is only logged, so the new dialog is still built.
            try {
                currentDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentDialog = null;
        }

        currentDialog = super.create();
        return currentDialog;
    }

    /**
     * This is the shared slot, so it may hold a dialog made by another builder.
     */
    public AlertDialog getDialog() {
        return currentDialog;
    }

}
