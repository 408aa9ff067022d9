/*
 * Draws the 26 letters A-Z in equal vertical cells and maps each touch to a cell index. When a
 * finger moves onto a new letter, that letter turns red, shows in the optional position view and
 * goes to the listener. Lifting or cancelling clears the highlight and hides the position view.
 */
package talvifen.toyota.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z index bar. Touching a letter shows it in the position view and reports it.
 */
public class SideBar extends View {

	public interface OnSectionChangedListener {
		void onSectionChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSectionChangedListener listener;
	private TextView positionView;
	private int chosen = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setPositionView(TextView positionView) {
		this.positionView = positionView;
	}

	public void setOnSectionChangedListener(OnSectionChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getHeight() / (float) LETTERS.length;
		// Text is 80% of the smaller of cell height and view width, so letters fit in both
		// directions.
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.RED : Color.DKGRAY);
			// The baseline sits a fifth of a cell above the cell's bottom: at 520px height each
			// cell is 20px, so A's baseline is at 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch Y scales to a letter index: at height 520, y 45 gives 45/520*26 = 2.25, so index
		// 2, "C". Y at or past the bottom gives 26 or more, which the range check ignores.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (positionView != null) {
				positionView.setVisibility(View.GONE);
			}
		} else if (index != chosen && index >= 0 && index < LETTERS.length) {
			// The listener is called only when the letter changes, so moving within one cell does
			// not report again.
			chosen = index;
			if (positionView != null) {
				positionView.setText(LETTERS[index]);
				positionView.setVisibility(View.VISIBLE);
			}
			if (listener != null) {
				listener.onSectionChanged(LETTERS[index]);
			}
		}
		invalidate();
		// Returning true keeps this view receiving the move and up events of the gesture.
		return true;
	}
}
