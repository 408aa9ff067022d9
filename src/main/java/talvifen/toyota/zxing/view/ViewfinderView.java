/*
 * Draws the scanning overlay. A translucent black mask covers the four bands outside a centred
 * square, a green outline marks the square, and when a HintSource is set its text appears below.
 * drawViewfinder only requests a redraw, and the square is recomputed from the current size on
 * every onDraw.
 */
package talvifen.toyota.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the preview around a centred square frame and shows a hint below it.
 */
public final class ViewfinderView extends View {

	public interface HintSource {
		String getHintText();
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private HintSource textProvider;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextProvider(HintSource textProvider) {
		this.textProvider = textProvider;
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The side is three fifths of the shorter view side. For example, 1080 by 1920 gives 648,
		// with the square spanning 216 to 864 across and 636 to 1284 down.
		int side = Math.min(width, height) * 3 / 5;
		Rect frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
		paint.setStyle(Paint.Style.FILL);
		// ARGB black with alpha 0x60, about 38% opaque, so the preview stays visible under the
		// mask.
		paint.setColor(0x60000000);
		// The four rectangles tile the area outside the square without overlap: full-width bands
		// above and below, and side bands only between the square's top and bottom.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.GREEN);
		canvas.drawRect(frame, paint);
		if (textProvider != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(getResources().getDisplayMetrics().density * 14);
			// The text size is 14 density-independent pixels. The baseline sits two text sizes
			// below the square, centred across the view.
			canvas.drawText(textProvider.getHintText(), width / 2f, frame.bottom + paint.getTextSize() * 2, paint);
		}
	}
}
