/*
 * Frame layout that lets a horizontal drag slide its last child left to reveal its first child,
 * which is pinned to the right edge, and snaps open or shut on release. onInterceptTouchEvent
 * claims a mostly horizontal drag from the children. onTouchEvent moves the surface within the
 * menu width and, on release, chooses open or closed by whether more than half the menu shows.
 * setOpen applies that choice and tells listeners. A tap without a drag on a closed row is passed
 * to the enclosing AdapterView as an item click.
 */
package talvifen.toyota.ui.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row whose top child (the surface, last child) slides left to show the bottom child (the menu,
 * first child) on its right side.
 */
public class SwipeLayout extends FrameLayout {

	public interface OnSwipeListener {
		void onSwipeStateChanged(SwipeLayout swipeLayout, boolean open);
	}

	private final List<SwipeLayoutListener> layoutListeners = new ArrayList<SwipeLayoutListener>();
	private final List<OnSwipeListener> swipeListeners = new ArrayList<OnSwipeListener>();
	private final int touchSlop;
	private float downX;
	private float downY;
	private float startOffset;
	private boolean dragging;
	private boolean open;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addSwipeLayoutListener(SwipeLayoutListener listener) {
		layoutListeners.add(listener);
	}

	public void addOnSwipeListener(OnSwipeListener listener) {
		swipeListeners.add(listener);
	}

	private View surface() {
		return getChildAt(getChildCount() - 1);
	}

	private int menuWidth() {
		// 0 when there is only one child, so the surface cannot slide.
		return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (getChildCount() > 1) {
			View menu = getChildAt(0);
			// Moves the menu after the frame's own layout so its right edge meets the row's right
			// edge, where the sliding surface uncovers it.
			menu.layout(getWidth() - menu.getMeasuredWidth(), 0, getWidth(), menu.getMeasuredHeight());
		}
	}

	public void close() {
		setOpen(false);
	}

	private void setOpen(boolean open) {
		if (getChildCount() < 2) {
			return;
		}
		// The translation is set before the state check, so a half-dragged surface snaps back even
		// when open does not change.
		surface().setTranslationX(open ? -menuWidth() : 0);
		if (this.open == open) {
			return;
		}
		this.open = open;
		for (OnSwipeListener l : swipeListeners) {
			// Swipe listeners hear both opening and closing; layout listeners hear only opening,
			// after the swipe listeners.
			l.onSwipeStateChanged(this, open);
		}
		if (open) {
			for (SwipeLayoutListener l : layoutListeners) {
				l.onOpen(this);
			}
		}
	}

	/** A plain tap on a closed row counts as a click on its list item. */
	private void clickRow() {
		View row = this;
		// Climbs from this view to the ancestor whose parent is an AdapterView, because that
		// ancestor is the list's row view.
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		if (row.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			// A row that is not bound to a position gets no click.
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOffset = getChildCount() > 1 ? surface().getTranslationX() : 0;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// The drag is taken only when the horizontal move passes the slop and beats the
			// vertical move, so vertical scrolls stay with the list; the parent is then told not
			// to intercept.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			startOffset = surface().getTranslationX();
			dragging = false;
			// Returning true makes the later move and up events arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			float x = startOffset + ev.getX() - downX;
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			// Clamps the offset to the range -menuWidth to 0: with a 200 px menu and a start of 0,
			// a move of -250 gives -200 and a move of +30 gives 0.
			surface().setTranslationX(Math.max(-menuWidth(), Math.min(0, x)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a plain up counts as a click; cancels and drags never do, and an open row
			// closes instead.
			if (!dragging && !open && ev.getAction() == MotionEvent.ACTION_UP) {
				clickRow();
			}
			dragging = false;
			// With a 200 px menu, a surface at -120 opens (120 > 100) and one at -80 closes.
			setOpen(-surface().getTranslationX() > menuWidth() / 2f);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
