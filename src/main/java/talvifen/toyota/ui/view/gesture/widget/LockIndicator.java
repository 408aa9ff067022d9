/*
 * Draws a 3x3 grid of dots and fills each dot whose number '1' to '9' appears in the pattern
 * string; setPattern redraws at once.
 */
package talvifen.toyota.ui.view.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small 3x3 preview of a gesture pattern: the points in the pattern are filled.
 */
public class LockIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String pattern = "";

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(2);
	}

	public void setPattern(String pattern) {
		// A null pattern becomes empty, so onDraw can call indexOf without a check, and all dots
		// are drawn unfilled.
		this.pattern = pattern == null ? "" : pattern;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = Math.min(getWidth(), getHeight()) / 3f;
		for (int i = 0; i < 9; i++) {
			boolean on = pattern.indexOf(String.valueOf(i + 1)) >= 0;
			paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(on ? Color.rgb(0x21, 0x96, 0xf3) : Color.GRAY);
			// The grid is anchored at the top-left and is not centered. For a 90 px view the cell
			// is 30, so index 4 sits at (45, 45) with radius 7.5.
			canvas.drawCircle((i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, cell / 4, paint);
		}
	}
}
