/*
 * Adds two zero-height TextView rows to a ListView: a header that grows as the user drags down at
 * the top, and a footer that offers loading more. Dragging the header to PULL_TRIGGER pixels or
 * more and releasing starts a refresh. Tapping the footer, or stopping a scroll with the footer
 * visible, starts a load-more when that is enabled. The loading flag blocks new pulls and loads
 * until stopLoading resets both rows to idle.
 */
package talvifen.toyota.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrato.ljssp.R;

/**
 * ListView with pull-down refresh (a header that grows while pulled) and a load-more footer.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	public interface ListLoadListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Header height in pixels needed to trigger a refresh. It is also the height of the refreshing
	 * header and of the enabled footer.
	 */
	private static final int PULL_TRIGGER = 120;

	private final TextView headerView;
	private final TextView footerView;
	private ListLoadListener listener;
	private boolean loadMoreEnabled;
	private boolean loading;
	private float lastY = -1;
	private int pulled;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = createRow(context);
		footerView = createRow(context);
		footerView.setOnClickListener(this);
		// Added as not selectable, so these rows do not act as list items; footer taps arrive
		// through its own click listener.
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
		setRowHeight(headerView, 0);
		setRowHeight(footerView, 0);
		setOnScrollListener(this);
	}

	private TextView createRow(Context context) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		return row;
	}

	private void setRowHeight(TextView row, int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) row.getLayoutParams();
		lp.height = height;
		row.setLayoutParams(lp);
	}

	public void setListLoadListener(ListLoadListener listener) {
		this.listener = listener;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		footerView.setText(R.string.xlistview_footer_more);
		// Disabling sets the footer height to 0, which hides it while it stays in the list.
		setRowHeight(footerView, enabled ? PULL_TRIGGER : 0);
	}

	/** Ends a refresh or a load-more and puts the list back to idle. */
	public void stopLoading() {
		loading = false;
		pulled = 0;
		setRowHeight(headerView, 0);
		footerView.setText(R.string.xlistview_footer_more);
	}

	private void startRefresh() {
		loading = true;
		setRowHeight(headerView, PULL_TRIGGER);
		headerView.setText(R.string.xlistview_header_loading);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Returns early while any load runs, so repeated scroll stops or taps call onLoadMore only
		// once before stopLoading.
		if (loading || !loadMoreEnabled) {
			return;
		}
		loading = true;
		footerView.setText(R.string.xlistview_footer_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!loading && getFirstVisiblePosition() == 0 && (dy > 0 || pulled > 0)) {
				// The header grows by half the finger's movement: a 100px drag adds 50, so 240px
				// of dragging reaches 120. Dragging back up shrinks it, but never below 0.
				pulled = Math.max(0, pulled + (int) (dy / 2));
				setRowHeight(headerView, pulled);
				headerView.setText(pulled >= PULL_TRIGGER ? R.string.xlistview_header_ready
						: R.string.xlistview_header_normal);
				// Consuming the move keeps the list from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// A release short of the trigger snaps the header back to zero height.
			if (!loading && pulled >= PULL_TRIGGER) {
				startRefresh();
			} else if (!loading) {
				pulled = 0;
				setRowHeight(headerView, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Scrolling to the footer loads more. */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so the last visible position equals getCount()
		// - 1 only when the footer row is on screen.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}
}
