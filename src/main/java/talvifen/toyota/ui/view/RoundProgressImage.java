/*
 * Draws the image, then over it a grey full ring and an orange arc whose sweep follows the stored
 * progress.
 */
package talvifen.toyota.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with a round progress ring (0-100) drawn over it.
 */
public class RoundProgressImage extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress;

	public RoundProgressImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void updateProgress(int progress) {
		// Clamped to 0-100: 130 stores 100 and -5 stores 0.
		this.progress = Math.min(100, Math.max(0, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a twentieth of the shorter side, and the oval is inset by it so the ring
		// stays inside the view. A 100px-wide view gets a 5px stroke.
		float stroke = Math.min(getWidth(), getHeight()) / 20f;
		paint.setStrokeWidth(stroke);
		RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0xff, 0x98, 0x00));
		// Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives 90 degrees.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
	}
}
