/*
 * Builds a title bar in code. A vertical layout holds a 48dp coloured row and, below it, a 4dp
 * horizontal progress bar that starts hidden. The row has a 56dp back area (an image with a back
 * text over it), a title that takes the remaining width, and an action area at least 56dp wide.
 * That area holds one text button from addActionText plus any image buttons from
 * createActionTextView. Callers get the back image and the title view to attach listeners; the
 * setters change only colours, the title text and visibility.
 */
package talvifen.toyota.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrato.ljssp.R;

/**
 * 标题栏：返回按钮、标题、右侧文本按钮，下方为加载进度条
 */
public class ActionBar extends LinearLayout {
	private LinearLayout barLayout;
	private FrameLayout backLayout;
	private ImageView backImage;
	private TextView titleView;
	private LinearLayout actionLayout;
	private TextView actionText;
	private ProgressBar progressBar;

	public ActionBar(Context context) {
		this(context, null);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Every size goes through dp(), so the bar keeps the same physical size on screens of any
		// density.
		int barHeight = dp(48);

		barLayout = new LinearLayout(context);
		barLayout.setGravity(Gravity.CENTER_VERTICAL);
		barLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_text_selected));
		addView(barLayout, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

		backLayout = new FrameLayout(context);
		backImage = new ImageView(context);
		backImage.setImageResource(R.drawable.actionbar_btn_back);
		backImage.setContentDescription(getResources().getString(R.string.actionbar_back));
		backLayout.addView(backImage, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// The text is added after the image in the same FrameLayout, so it draws on top of it.
		// Both fill the 56dp area.
		TextView backText = createText(getResources().getString(R.string.actionbar_back));
		backText.setGravity(Gravity.CENTER);
		backLayout.addView(backText, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		barLayout.addView(backLayout, new LayoutParams(dp(56), barHeight));

		titleView = createText("");
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		// Width 0 with weight 1 lets the title take all the space the back and action areas leave.
		barLayout.addView(titleView, new LayoutParams(0, barHeight, 1));

		actionLayout = new LinearLayout(context);
		actionLayout.setGravity(Gravity.CENTER_VERTICAL);
		actionLayout.setMinimumWidth(dp(56));
		barLayout.addView(actionLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight));

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(GONE);
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(4)));
	}

	private int dp(int value) {
		// Adding 0.5 before truncating rounds to the nearest pixel: dp(3) at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private TextView createText(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		return view;
	}

	public void setBarColor(int color) {
		barLayout.setBackgroundColor(color);
	}

	public void setBackgroundColorRes(int resId) {
		barLayout.setBackgroundColor(getResources().getColor(resId));
	}

	public ImageView getImageView() {
		return backImage;
	}

	public void hideImageView() {
		// INVISIBLE keeps the 56dp space, so the title does not shift left.
		backLayout.setVisibility(INVISIBLE);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/** 右侧文本按钮：只有一个，再次调用时换上新文字 */
	public TextView addActionText(String text) {
		// The text view is created and added only on the first call. Later calls reuse it, so the
		// bar never gets a second text button.
		if (actionText == null) {
			actionText = createText(text);
			actionText.setGravity(Gravity.CENTER);
			actionText.setPadding(dp(12), 0, dp(12), 0);
			actionLayout.addView(actionText, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
		}
		actionText.setText(text);
		actionText.setVisibility(VISIBLE);
		return actionText;
	}

	/** 右侧添加图片按钮 */
	public TextView createActionTextView(int drawableId) {
		TextView view = createText("");
		view.setBackgroundResource(drawableId);
		// Each call adds another 40dp view after the ones already in the action area.
		actionLayout.addView(view, new LayoutParams(dp(40), dp(40)));
		return view;
	}

	/** 隐藏返回按钮、标题和右侧按钮 */
	public void hideAll() {
		// INVISIBLE rather than GONE keeps each area's space, so the bar keeps its layout and
		// height.
		backLayout.setVisibility(INVISIBLE);
		titleView.setVisibility(INVISIBLE);
		actionLayout.setVisibility(INVISIBLE);
	}

	/** 加载进度条 */
	public void setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}
}
