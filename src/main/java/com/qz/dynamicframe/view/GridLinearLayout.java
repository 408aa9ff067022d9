/*
 * Builds its rows from the columns, rows and spacing read once in the constructor, and reports
 * taps by adapter position. Each item gets an ItemClick bound to its index. The listener field is
 * read only at click time, so a listener set after setAdapter still reaches items already built.
 */
package com.qz.dynamicframe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.qz.dynamicframe.R;

/**
 * A vertical list of rows, each holding up to "columns" adapter views of equal width. "rows"
 * limits the rows shown (0: all). The views are built once per setAdapter; no recycling.
 */
public class GridLinearLayout extends LinearLayout {

    public interface OnGridItemClickListener {
        void onGridItemClick(int position);
    }

    /**
     * Never below 1: it is only ever assigned 1 or a value clamped by Math.max, and setAdapter
     * divides by it with %.
     */
    private int columns = 1;
    /**
     * Only a positive value caps the item count; 0 or a negative value shows every adapter item.
     */
    private int rows = 0;
    private int horizontalSpace = 0;
    private int verticalSpace = 0;
    private OnGridItemClickListener listener;

    public GridLinearLayout(Context context) {
        this(context, null);
    }

    public GridLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLinearLayout);
            // Clamped so that a columns attribute of 0 cannot make the % columns in setAdapter
            // throw ArithmeticException.
            columns = Math.max(1, a.getInt(R.styleable.GridLinearLayout_columns, 1));
            rows = a.getInt(R.styleable.GridLinearLayout_rows, 0);
            horizontalSpace = a.getDimensionPixelSize(R.styleable.GridLinearLayout_horizontalSpace, 0);
            verticalSpace = a.getDimensionPixelSize(R.styleable.GridLinearLayout_verticalSpace, 0);
            a.recycle();
        }
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        int count = adapter.getCount();
        if (rows > 0) {
            // Example: rows 2, columns 3, an adapter of 10 items gives count 6, so items 6 to 9
            // are never built.
            count = Math.min(count, rows * columns);
        }
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at each multiple of columns; with 3 columns rows begin at items 0,
            // 3 and 6.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The first row gets no top margin, so verticalSpace appears only between rows.
                rowParams.topMargin = i == 0 ? 0 : verticalSpace;
                addView(row, rowParams);
            }
            // convertView is null, so the adapter must always build a fresh view; row is passed as
            // its parent.
            View item = adapter.getView(i, null, row);
            // Width 0 with weight 1 splits the row's width equally among its cells.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            // Only cells after the first in a row get horizontalSpace, so no space is added at the
            // left edge.
            params.leftMargin = i % columns == 0 ? 0 : horizontalSpace;
            item.setOnClickListener(new ItemClick(i));
            row.addView(item, params);
        }
        // keeps the last row's items as wide as the others
        for (int i = count; row != null && i % columns != 0; i++) {
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = horizontalSpace;
            row.addView(new View(getContext()), params);
        }
    }

    /**
     * Captures the position when the item is built; a tap is ignored while no listener is set.
     */
    private class ItemClick implements OnClickListener {
        private final int position;

        ItemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onGridItemClick(position);
            }
        }
    }
}
