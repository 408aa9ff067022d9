/*
 * A single-line text field drawn as a row of boxes, one character per box, with the box count
 * taken from the passwordLength attribute. A length filter stops input past that count. onDraw
 * paints the boxes and the typed characters itself. A text watcher passes each change to the
 * listener and also reports the full text once it reaches the box count.
 */
package talvifen.toyota.ui.view.gridpasswordview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calrato.ljssp.R;

/**
 * Input of a fixed number of characters, one per grid cell. Reports each change and the full input.
 */
public class GridPasswordView extends EditText {

	public interface GridPasswordListener {
		void onTextChanged(String psw);

		void onInputFinish(String psw);
	}

	private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int length;
	private GridPasswordListener listener;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gridPasswordView);
		// Defaults to 4 boxes when the attribute is not set.
		length = a.getInt(R.styleable.gridPasswordView_passwordLength, 4);
		gridPaint.setColor(a.getColor(R.styleable.gridPasswordView_gridColor, Color.GRAY));
		textPaint.setColor(a.getColor(R.styleable.gridPasswordView_textColorGrid, Color.BLACK));
		a.recycle();
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(2);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// The filter and the watcher's finish check both use this same length.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		setCursorVisible(false);
		setSingleLine(true);
		setBackgroundColor(Color.WHITE);
		addTextChangedListener(new InputWatcher());
	}

	public void setGridPasswordListener(GridPasswordListener listener) {
		this.listener = listener;
	}

	public void requestInputFocus() {
		setFocusableInTouchMode(true);
		requestFocus();
	}

	public void setPasswordColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Boxes split the width evenly; with a length of 6 and a width of 600, each box is 100
		// wide, and box i spans i*100+1 to (i+1)*100-1.
		float cell = getWidth() / (float) length;
		textPaint.setTextSize(getHeight() / 2f);
		String text = getText().toString();
		for (int i = 0; i < length; i++) {
			canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, getHeight() - 1, gridPaint);
			if (i < text.length()) {
				// Each character is drawn as typed, centred in its box; adding a third of the text
				// size to the middle brings the glyphs close to vertical centre.
				canvas.drawText(text.substring(i, i + 1), i * cell + cell / 2, getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
			}
		}
	}

	private class InputWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Without a listener, changes are not reported.
			if (listener == null) {
				return;
			}
			listener.onTextChanged(s.toString());
			// Fires on every change that leaves exactly length characters, so deleting the last
			// character and typing it again reports a second time.
			if (s.length() == length) {
				listener.onInputFinish(s.toString());
			}
		}
	}
}
