/*
 * Screen for checking a gesture password. onCreate reads the car id and target name from the
 * intent, looks up the hint views and the forgot-code link, then registers a
 * GestureVerifyLayoutListener with this activity. Tapping the forgot-code link closes this screen
 * and opens VerifyPasswordActivity with the car id, this screen's name as Target and the received
 * ToActivity. The fields and showHint are package-visible, so classes in this package can use
 * them.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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

import com.calrato.ljssp.R;

public class WisdomGestureVerifyActivity extends BaseActionBarActivity implements View.OnClickListener{

	FrameLayout gestureContainer;

	GestureContainer gestureView;
	private TextView hintText;
	private LinearLayout hintLayout;
	private TextView forgetCodeText;

	String carId;
	String toActivity;
	/**
	 * Starts at 5 and is package-visible like the other non-private fields.
	 */
	int maxAttempts = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(R.string.title_activity_wisdom_gesture_verify));
		this.hideActionBar();
		carId = getIntent().getStringExtra("CarId");
		toActivity =  getIntent().getStringExtra("ToActivity");
		// getHandler must run before initLayoutListener, because initLayoutListener uses
		// gestureContainer, which stays null until getHandler sets it.
		getHandler();
		initLayoutListener();
	}

	private void getHandler() {
		gestureContainer = (FrameLayout)findViewById(R.id.gesture_container);
		hintText = (TextView)findViewById(R.id.wisdom_put_text);
		hintLayout = (LinearLayout)findViewById(R.id.wisdom_put_liner);
		forgetCodeText = (TextView)findViewById(R.id.wisdom_forget_gesture_code_text);

		forgetCodeText.setOnClickListener(this);
	}
	/**
	 * 初始化控件布局
	 */
	private void initLayoutListener() {
		// GestureVerifyLayoutListener is called after layout passes, when the container has its
		// measured size.
		gestureContainer
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new GestureVerifyLayoutListener(this));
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

	@Override
	public void onSuccess(Response<BestBeen> response) {

	}

	@Override
	public void onFailed(Response<BestBeen> response) {

	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_wisdom_gesture_verify;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		if(forgetCodeText == v){
			// The screen is finished first, so it is not left on the back stack. The car id is
			// sent under the key carId, while this screen reads it under CarId.
			WisdomGestureVerifyActivity.this.finish();
			startActivity(new Intent(getApplicationContext(), VerifyPasswordActivity.class)
			.putExtra("carId", carId)
			.putExtra("Target", "WisdomGestureVerifyActivity")
			.putExtra("ToActivity", toActivity)); 
		}
	}
}
