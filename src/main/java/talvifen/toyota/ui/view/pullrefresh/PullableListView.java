/*
 * ListView with a flag that lets PullToRefreshLayout refuse a pull even while the list is at its
 * top.
 */
package talvifen.toyota.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可控制是否允许下拉刷新的列表
 */
public class PullableListView extends ListView {
	public interface LoadMoreListener {
		void onLoadMore(PullableListView pullableListView);
	}

	/**
	 * True by default, so a new list allows pulling.
	 */
	private boolean canPullDown = true;

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanPullDown(boolean canPullDown) {
		this.canPullDown = canPullDown;
	}

	/** 上拉加载没有启用 */
	public void setCanPullUp(boolean canPullUp) {
	}

	/**
	 * Package-private; read by PullToRefreshLayout when it decides whether to take a pull.
	 */
	boolean canPullDown() {
		return canPullDown;
	}
}
