package talvifen.toyota.ui.view.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for rows that hold a SwipeLayout: a row view is made once by newView and filled by
 * bindView on every getView.
 */
public abstract class SwipeBaseAdapter extends BaseAdapter {

	/** Id of the SwipeLayout inside the row. */
	public abstract int getSwipeId(int position);

	public abstract View newView(int position, ViewGroup parent);

	public abstract void bindView(int position, View view);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = newView(position, parent);
		} else {
			((SwipeLayout) view.findViewById(getSwipeId(position))).close();
		}
		bindView(position, view);
		return view;
	}
}
