package com.qz.dynamicframe.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutInflaterHelper {

    /**
     * Inflates layoutRes without a parent; the caller sets the layout params.
     */
    public static View inflate(Context context, int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }
}
