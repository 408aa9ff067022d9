/*
 * A `ViewPager` whose touch paging can be turned off with `setCanSelect`. When it is off, the
 * pager neither intercepts nor handles touches, so swipes never change the page and children still
 * get their events.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FNViewPager extends ViewPager {

    private boolean canSelect = true;

    // Constructor
    public FNViewPager(Context context) {
        super(context);
    }

    // Constructor
    public FNViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return canSelect ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canSelect ? super.onTouchEvent(event) : false;
    }

    /**
     * Set the viewPager can select Page
     * @param canSelect Boolean
     */
    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }
}
