/*
 * Screen for setting a gesture password. onCreate reads the car id and target name from the
 * intent, looks up the views, and registers a GestureLayoutListener on the container's layout with
 * this activity. Its fields and helpers, such as showHint, setLockPattern and isPatternValid, are
 * package-visible, so classes in this package can use them. The action bar's clear action resets
 * the pattern state and hides the hint.
 */
package talvifen.toyota.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.view.gesture.widget.GestureContainer;
import talvifen.toyota.ui.view.gesture.widget.LockIndicator;

import com.calrato.ljssp.R;

public class WisdomGestureSetActivity extends BaseActionBarActivity implements View.OnClickListener{

	FrameLayout gestureContainer;

	GestureContainer gestureView;
	TextView clearButton;
	private LockIndicator lockIndicator;
	/**
	 * Starts true, and the clear action sets it back to true.
	 */
	boolean resetPending = true;
	private TextView hintText;

	String firstGesture = null;
	boolean enabled = true;
	private LinearLayout hintLayout;
	String carId;
	String toActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(R.string.title_activity_wisdom_gesture_set));
		// The action bar text view starts empty and acts as the clear button. onClick blanks it
		// again after a reset.
		clearButton = super.getActionText("");
		this.hideActionBar();
		
		carId = getIntent().getStringExtra("CarId");
		toActivity =  getIntent().getStringExtra("ToActivity");
		// getHandler must run before initLayoutListener, because initLayoutListener uses
		// gestureContainer, which stays null until getHandler sets it.
		getHandler();
		initLayoutListener();
	}

	@Override
	public int getContentLayoutId(){
		return R.layout.activity_wisdom_gesture_set;
	}

	private void getHandler() {
		lockIndicator = (LockIndicator)findViewById(R.id.lock_indicator);
		hintText = (TextView)findViewById(R.id.wisdom_put_text);
		gestureContainer = (FrameLayout)findViewById(R.id.gesture_container);
		hintLayout = (LinearLayout)findViewById(R.id.wisdom_put_liner);
		// clearButton is assigned in onCreate before this method runs; without it this call would
		// throw.
		clearButton.setOnClickListener(this);
	}

	/**
	 * 初始化控件布局
	 */
	private void initLayoutListener() {
		gestureContainer
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(new GestureLayoutListener(this));
	}


	/** 显示提示信息 */
	final void showHint(int colorid,String information)
	{
		hintLayout.setVisibility(View.VISIBLE);
		// colorid 1 selects the red background and text colors; any other value selects green.
		if(colorid == 1){
			hintLayout.setBackgroundColor(getResources().getColor(R.color.wisdom_gesture_pwd_red_bg));
		}else{
			hintLayout.setBackgroundColor(getResources().getColor(R.color.wisdom_gesture_pwd_green_bg));
		}
		// The hint panel fades in from 10% to full opacity over 1000 ms, while the text plays the
		// shake animation.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f,1.0f);
		alphaAnimation.setDuration(1000);
		hintLayout.startAnimation(alphaAnimation);

		if(colorid == 1){
			hintText.setTextColor(getResources().getColor(R.color.wisdom_gesture_pwd_red_text));
		}else{
			hintText.setTextColor(getResources().getColor(R.color.wisdom_gesture_pwd_green_text));		
		}
		hintText.setText(information);
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.wisdom_gesture_shake);
		hintText.startAnimation(shake);

	}

	/** 设置图案密码 */
	void setLockPattern(String message)
	{
		lockIndicator.setPattern(message);
	}

	/**
	 * 判断手势密码个数是否合法
	 */
	final boolean isPatternValid(String pattern)
	{
		// A pattern needs at least three characters, and null or empty counts as invalid. For
		// example, "12" fails and "123" passes.
		return !TextUtils.isEmpty(pattern) && pattern.length() >= 3;
	}
	
	@Override
	public void onClick(View v) {
		// A reset sets the hint to INVISIBLE rather than GONE, so the panel keeps its space. The
		// indicator pattern and the button's own text are both emptied.
		if(clearButton==v){
			resetPending = true;
			setLockPattern("");
			hintLayout.setVisibility(View.INVISIBLE);
			clearButton.setText("");
		}
	}
	@Override
	public void onSuccess(Response<BestBeen> response) {
	}

	@Override
	public void onFailed(Response<BestBeen> response) {
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

}
