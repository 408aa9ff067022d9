/*
 * Adapts the inherited listener type to one that receives this subclass.
 */
package com.qz.dynamicframe.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dynamic frame's name for the app's pull-to-refresh layout; its listener is handed this
 * layout.
 */
public class PullToRefreshLayout extends talvifen.toyota.ui.view.pullrefresh.PullToRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout layout);
    }

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The parent's listener is wrapped; the wrapper drops the layout it is given and passes this
     * object instead.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh(talvifen.toyota.ui.view.pullrefresh.PullToRefreshLayout layout) {
                // PullToRefreshLayout.this is the outer layout, not the anonymous listener.
                listener.onRefresh(PullToRefreshLayout.this);
            }
        });
    }
}
