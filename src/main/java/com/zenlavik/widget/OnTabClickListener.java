/*
 * Callback that receives a clicked tab view and its index in the row.
 */
package com.zenlavik.widget;

import android.view.View;

public interface OnTabClickListener{
    void onClick(View v, int position);
}
