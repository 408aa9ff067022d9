/*
 * Vertical layout that puts a hidden text header above its content and turns a downward drag,
 * begun while the content is at its top, into a refresh. onInterceptTouchEvent takes the gesture
 * from the content once the finger has moved past the touch slop. onTouchEvent then shows the
 * header and calls the listener after a longer pull. finishRefresh shows the result and hides the
 * header shortly after, and the refreshing flag blocks new pulls until it is called.
 */
package talvifen.toyota.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrato.ljssp.R;

/**
 * 下拉刷新布局：内容到顶时下拉，显示刷新提示并回调 onRefresh，结束时调用 finishRefresh
 */
public class PullToRefreshLayout extends LinearLayout {
	/** 刷新结果 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	public interface PullToRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);
	}

	private PullToRefreshListener listener;
	private TextView headView;
	private boolean refreshing;
	private float downY;
	/**
	 * Four times the touch slop: with a slop of 8 px, the layout takes the drag after 8 px and
	 * starts a refresh once the finger is more than 32 px below where it went down.
	 */
	private final int pullDistance;
	/** 子视图（如 ScrollView）开始拖动的距离；下拉要先于它被拦截 */
	private final int touchSlop;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = touchSlop * 4;
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		headView.setPadding(0, 16, 0, 16);
		headView.setVisibility(GONE);
		// Added at index 0, so the first child from the layout file becomes index 1, which
		// canPullDown treats as the content.
		addView(headView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(PullToRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * 结束刷新
	 * 
	 * @param refreshResult SUCCEED 或 FAIL
	 */
	public void finishRefresh(int refreshResult) {
		refreshing = false;
		headView.setText(refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
		// The result text stays visible for 600 ms before the header is hidden.
		postDelayed(new HideHeadTask(headView), 600);
	}

	private boolean canPullDown() {
		// With no content child there is nothing to pull.
		if (getChildCount() < 2) {
			return false;
		}
		View content = getChildAt(1);
		if (content instanceof PullableListView && !((PullableListView) content).canPullDown()) {
			return false;
		}
		// A direction of -1 checks upward scrolling, so a pull is allowed only when the content is
		// already at its top.
		return !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// downY is recorded here and also read by onTouchEvent, so both methods measure from
			// the same start point.
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && ev.getY() - downY > touchSlop && canPullDown()) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
				&& event.getY() - downY > pullDistance) {
			refreshing = true;
			headView.setText(R.string.refreshing);
			headView.setVisibility(VISIBLE);
			if (listener != null) {
				listener.onRefresh(this);
			}
		}
		// Consumes every event so the rest of the gesture keeps coming here; refreshing stays set
		// until finishRefresh, so one pull starts at most one refresh.
		return true;
	}

	private static class HideHeadTask implements Runnable {
		private final View view;

		HideHeadTask(View view) {
			this.view = view;
		}

		@Override
		public void run() {
			view.setVisibility(GONE);
		}
	}
}
