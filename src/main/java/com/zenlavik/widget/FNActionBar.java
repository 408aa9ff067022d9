/*
 * Custom action bar view that inflates ui_actionbar into itself and exposes its two title text
 * views and four image views for callers to fill in. getInstance finds the bar and the drawer
 * layout in MainActivity.act and caches both in static fields, so any code can reach the single
 * bar without a view reference. setCoverMode reads that cached drawer layout, so getInstance must
 * have run first. The cache is cleared when the bar leaves the window, so the next lookup finds
 * the current one.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.MainActivity;
import com.zenlavik.R;

public class FNActionBar extends RelativeLayout {
    private static final String TAG = "FNActionBar";

    private ImageView imgLeft1, imgRight1, imgRight2, imgRight3;
    private TextView txtFirst, txtSecond;

    /**
     * Set only by getInstance; setCoverMode on a bar reached another way before any getInstance
     * call would find this null.
     */
    private static DrawerLayout mainLayout;

    private static FNActionBar fnActionBar;

    public FNActionBar(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.ui_actionbar, this, true);
        init(v);
    }

    public FNActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.ui_actionbar, this, true);
        init(v);
    }

    public FNActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View v = LayoutInflater.from(context).inflate(R.layout.ui_actionbar, this, true);
        init(v);
    }

    /**
     * The lookup runs once, and MainActivity.act must already hold its content views; later calls
     * return the cached bar until onDetachedFromWindow clears it.
     */
    public static FNActionBar getInstance() {
        synchronized (FNActionBar.class) {
            if (fnActionBar == null) {
                fnActionBar = (FNActionBar) MainActivity.act.findViewById(R.id.actionbar);
                mainLayout = (DrawerLayout) MainActivity.act.findViewById(R.id.dl);
            }
        }
        return fnActionBar;
    }

    public void init(View v) {
        // In the layout editor preview the child lookups are skipped, so these fields stay null
        // there.
        if (!isInEditMode()) {
            imgLeft1 = (ImageView) v.findViewById(R.id.img_left1);
            imgRight1 = (ImageView) v.findViewById(R.id.img_right1);
            imgRight2 = (ImageView) v.findViewById(R.id.img_right2);
            imgRight3 = (ImageView) v.findViewById(R.id.img_right3);
            txtFirst = (TextView) v.findViewById(R.id.txt_first);
            txtSecond = (TextView) v.findViewById(R.id.txt_second);
        }
    }

    /**
     * A null argument hides its text view; an empty string still leaves a visible, empty view.
     */
    public void setTitle(String temp, String temp2) {
        if (temp != null) {
            txtFirst.setText(temp);
            txtFirst.setVisibility(View.VISIBLE);
        } else {
            txtFirst.setVisibility(View.GONE);
        }
        if (temp2 != null) {
            txtSecond.setText(temp2);
            txtSecond.setVisibility(View.VISIBLE);
        } else {
            txtSecond.setVisibility(View.GONE);
        }
    }

    public ImageView getLeft1Image() {
        return imgLeft1;
    }

    public ImageView getRight1Image() {
        return imgRight1;
    }

    public ImageView getRight2Image() {
        return imgRight2;
    }

    public ImageView getRight3Image() {
        return imgRight3;
    }

    public boolean isShowing() {
        return this.getVisibility() == View.VISIBLE;
    }

    public void setCoverMode(boolean b) {
        // The drawer layout's params must be RelativeLayout params, or this cast throws.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        if (b) {
            // Passing 0 removes the BELOW rule, so the drawer layout starts at the parent's top
            // and runs under the bar, which is drawn at 70% opacity.
            lp.addRule(RelativeLayout.BELOW, 0);
            this.setAlpha(0.7f);
        } else {
            lp.addRule(RelativeLayout.BELOW, R.id.actionbar);
            this.setAlpha(1f);
        }
        // Setting the params back makes the changed rule take effect in the next layout pass.
        mainLayout.setLayoutParams(lp);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this reset, getInstance would keep returning this detached view after the
        // activity's views are rebuilt.
        FNActionBar.fnActionBar = null;
    }
}
