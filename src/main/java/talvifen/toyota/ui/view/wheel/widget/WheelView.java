/*
 * Vertical picker that draws an ArrayWheelAdapter's items as text rows, with the current item
 * centred between two lines. A drag shifts the rows by scrollOffset. On release the offset is
 * turned into a whole number of rows and passed to setCurrentItem, which clamps the index, clears
 * the offset and tells listeners if the item changed. Rows are 40 dp high, and the view asks for
 * visibleItems rows of height.
 */
package talvifen.toyota.ui.view.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import talvifen.toyota.ui.view.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Vertical picker wheel: the current item sits in the middle between two lines; dragging scrolls
 * through the items and the wheel settles on the nearest one.
 */
public class WheelView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem;
	/**
	 * Pixels the rows are shifted by the drag in progress; positive means dragged down.
	 */
	private float scrollOffset;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// Re-applies the current index so it is clamped to the new item count.
		setCurrentItem(currentItem);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no adapter or no items the call does nothing, so the index and the offset stay as
		// they were.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// With 10 items, -3 becomes 0 and 12 becomes 9.
		index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
		scrollOffset = 0;
		// Listeners hear only real changes; setting the same index just clears the offset.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : listeners) {
				l.onWheelChanged(this, old, index);
			}
		}
		invalidate();
	}

	private float itemHeight() {
		// 40 dp in pixels; at density 2 a row is 80 px.
		return 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the parent's spec; the height asks for visibleItems rows, which
		// resolveSize may shrink to fit.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		float center = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, paint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, paint);
		if (adapter == null) {
			return;
		}
		paint.setTextSize(h * 0.45f);
		// One row beyond each half of the visible rows is drawn so rows sliding in during a drag
		// appear; with 5 visible rows that is 3 on each side.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= adapter.getItemsCount()) {
				continue;
			}
			// Rows sit one row height apart around the centre, and all of them move by the drag
			// offset.
			float y = center + (i - currentItem) * h + scrollOffset;
			paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps the parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dragging down moves to earlier items: at 80 px per row an offset of +130 rounds
			// 1.625 to 2, so current item 5 becomes 3.
			setCurrentItem(currentItem - Math.round(scrollOffset / itemHeight()));
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
