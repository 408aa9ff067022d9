package com.qz.dynamicframe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qz.dynamicframe.R;

/**
 * The page title bar: a title and a progress indicator on the bar colour.
 */
public class ActionBar extends LinearLayout {

    private final TextView titleView;
    private final ProgressBar progressBar;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.actionbar_view_dynamic, this, true);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        progressBar = (ProgressBar) findViewById(R.id.actionbar_progress);
    }

    public void setBarColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }
}
