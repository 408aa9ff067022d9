/*
 * Grid view that by default measures tall enough to hold all its rows rather than scrolling within
 * a given height; setHaveScrollbar(true) restores the usual measuring.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FNGridView extends GridView {
	/**
	 * the largest size a MeasureSpec can carry, used so the grid measures all its rows
	 **/
	private static final int HIGHEST_FLAG = 0x1FFFFFFF;
	/** the scrollbar flag **/
	private boolean haveScrollbar = false;

	public FNGridView(Context context) {
		super(context);
	}

	public FNGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FNGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With the flag off, an AT_MOST spec of the largest size lets the grid grow to the full
		// height of its rows.
		if (!haveScrollbar) {
			int expandSpec = MeasureSpec.makeMeasureSpec(HIGHEST_FLAG, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Applies at the next measure pass, so call it before layout or request a new layout.
	 */
	public void setHaveScrollbar(boolean have) {
		this.haveScrollbar = have;
	}
}
