/*
 * Draws a pill-shaped track, green when checked and grey otherwise, with a white knob at its right
 * or left end. The view is its own click listener: a tap flips the state, redraws, then reports
 * the new state. setChecked redraws without reporting.
 */
package talvifen.toyota.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a track with a knob. A tap toggles it and reports the new state.
 */
public class SlipButton extends View implements View.OnClickListener {

	public interface OnToggleChangedListener {
		void onToggleChanged(boolean checked);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnToggleChangedListener listener;
	private boolean checked;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOnSwitchListener(OnToggleChangedListener listener) {
		this.listener = listener;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	@Override
	public void onClick(View v) {
		setChecked(!checked);
		if (listener != null) {
			listener.onToggleChanged(checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// Asks for 52x30 dp, but resolveSize lets an exact or smaller size from the parent win.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		paint.setColor(checked ? Color.rgb(0x4c, 0xaf, 0x50) : Color.LTGRAY);
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob radius is 3px less than half the height. At 90px high, its centre is 45px from
		// the chosen end.
		canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
	}
}
