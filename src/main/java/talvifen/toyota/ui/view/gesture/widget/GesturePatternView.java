/*
 * Draws a 3x3 grid of dots, turns a finger's path across them into a string of dot numbers '1' to
 * '9' in the order touched, and hands that string to the callback when the finger lifts. Touch
 * events fill the shared pattern builder. onDraw reads the same builder to fill dots and join them
 * with lines. A locked flag refuses input from the lift until the delayed reset task posted by
 * clearPattern empties the pattern. The callback hears onStart on each new touch, onComplete with
 * a non-empty pattern, and onReset after a clear.
 */
package talvifen.toyota.ui.view.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Nine points in a 3x3 grid. A finger drawn across them makes a pattern of the point numbers
 * ("1" to "9"). After the finger lifts, input stays locked until clearPattern is called.
 */
public class GesturePatternView extends View {

	/** Callback of the pattern-setting mode. */
	public interface GestureLockCallback {
		void onStart();

		/**
		 * Called only with a non-empty pattern of distinct digits, because a lift that touched no
		 * dot does not report.
		 */
		void onComplete(String mPattern);

		void onReset();
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Holds the digits of the touched dots in order; a digit is appended at most once, so the
	 * length stays between 0 and 9.
	 */
	private final StringBuilder pattern = new StringBuilder();
	private GestureLockCallback callback;
	/**
	 * Set when the finger lifts on a pattern or when clearPattern is called; while set, touches
	 * are refused and the trailing finger line is not drawn.
	 */
	private boolean locked;
	/**
	 * -1 marks that no finger is down, which hides the trailing line in onDraw.
	 */
	private float fingerX = -1;
	private float fingerY = -1;

	private final Runnable resetTask = new Runnable() {
		@Override
		public void run() {
			pattern.setLength(0);
			locked = false;
			invalidate();
			if (callback != null) {
				callback.onReset();
			}
		}
	};

	public GesturePatternView(Context context, GestureLockCallback callback) {
		super(context);
		this.callback = callback;
		paint.setStrokeWidth(6);
	}

	/** Clears the drawn pattern after delayMillis; input is locked until then. */
	public void clearPattern(long delayMillis) {
		locked = true;
		// Drops any pending reset, so repeated calls restart the delay instead of queuing a second
		// reset.
		removeCallbacks(resetTask);
		postDelayed(resetTask, delayMillis);
	}

	private float cell() {
		// Side of one grid cell; the grid is square and sized by the shorter side of the view.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int point) {
		// Centers the square grid in the view, with point % 3 as the column. For a 600x900 view
		// the cell is 200, so point 4 (the middle dot) has x = 0 + 1.5*200 = 300 and y =
		// (900-600)/2 + 1.5*200 = 450.
		return (getWidth() - 3 * cell()) / 2 + (point % 3 + 0.5f) * cell();
	}

	private float centerY(int point) {
		return (getHeight() - 3 * cell()) / 2 + (point / 3 + 0.5f) * cell();
	}

	private void addPointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i), dy = y - centerY(i);
			String number = String.valueOf(i + 1);
			// A dot counts as hit inside radius cell/3, compared squared as cell*cell/9, which is
			// twice the drawn radius; with a cell of 200 that is about 66.7 px. Dots already in
			// the pattern are skipped, so crossing a dot again adds nothing.
			if (dx * dx + dy * dy < cell() * cell() / 9 && pattern.indexOf(number) < 0) {
				pattern.append(number);
				onPatternChanged(pattern.toString());
			}
		}
	}

	protected void onPatternChanged(String current) {
	}

	protected void onPatternFinished(String finished) {
		if (callback != null) {
			callback.onComplete(finished);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While locked the view does not take the gesture.
		if (locked) {
			return false;
		}
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch starts a fresh pattern and drops any pattern left from before.
			pattern.setLength(0);
			if (callback != null) {
				callback.onStart();
			}
			addPointAt(fingerX, fingerY);
			break;
		case MotionEvent.ACTION_MOVE:
			addPointAt(fingerX, fingerY);
			break;
		case MotionEvent.ACTION_UP:
			fingerX = -1;
			// A lift that touched no dot is ignored, and input stays open.
			if (pattern.length() > 0) {
				locked = true;
				onPatternFinished(pattern.toString());
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = cell() / 6;
		for (int i = 0; i < 9; i++) {
			boolean on = pattern.indexOf(String.valueOf(i + 1)) >= 0;
			paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(on ? Color.rgb(0x21, 0x96, 0xf3) : Color.LTGRAY);
			canvas.drawCircle(centerX(i), centerY(i), r, paint);
		}
		paint.setColor(Color.rgb(0x21, 0x96, 0xf3));
		for (int i = 1; i < pattern.length(); i++) {
			// Subtracting '1' maps a digit back to its point index, so '5' becomes index 4.
			int a = pattern.charAt(i - 1) - '1', b = pattern.charAt(i) - '1';
			canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint);
		}
		// Draws the line from the last dot to the finger, only while a pattern is being drawn.
		if (fingerX >= 0 && pattern.length() > 0 && !locked) {
			int last = pattern.charAt(pattern.length() - 1) - '1';
			canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
		}
	}
}
