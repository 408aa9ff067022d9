/*
 * Lays out every view of a ListAdapter side by side in one horizontal LinearLayout inside the
 * scroll view. It rebuilds the whole row whenever the adapter reports a change. Each child gets
 * its own click listener, which forwards the tap to the item click listener with the child's
 * position and item ID and a null AdapterView.
 */
package talvifen.toyota.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling row of the adapter's views; a tap on a view reports its position.
 */
public class MyHorizontalListView extends HorizontalScrollView {

	private final LinearLayout row;
	private ListAdapter adapter;
	private android.widget.AdapterView.OnItemClickListener itemClickListener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public MyHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// The old adapter is unregistered so that its changes no longer rebuild this row.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	private void fill() {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// convertView is null, so the adapter inflates a new view for every item on each fill.
			final View child = adapter.getView(i, null, row);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(null, child, position, adapter.getItemId(position));
					}
				}
			});
			row.addView(child);
		}
	}
}
