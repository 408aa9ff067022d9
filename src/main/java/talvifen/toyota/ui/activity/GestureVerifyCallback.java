/*
 * Handles the gesture lock result for the verify activity, which it reaches through the layout
 * listener. On success it clears the pattern, finishes the screen and opens the location or track
 * screen named by toActivity, passing carId. On failure it counts down maxAttempts and, when none
 * remain, falls back to password verification.
 */
package talvifen.toyota.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.Toast;

import com.calrato.ljssp.R;

import talvifen.toyota.ui.view.gesture.widget.GestureLockView;

class GestureVerifyCallback implements GestureLockView.GestureLockCallback{

	final GestureVerifyLayoutListener parent;
	
	GestureVerifyCallback(GestureVerifyLayoutListener parent) {
		this.parent = parent;
		
	}
	
	@Override
	public void onVerifySuccess() {
		// 禁止继续输入
		parent.activity.gestureView.clearPattern(0);
		Toast.makeText(parent.activity, "", 1000).show();
		parent.activity.showHint(2, "");
		parent.activity.finish();
		// If toActivity matches neither name, the activity just finishes and nothing else opens.
		if ("LocationActivity".equals(parent.activity.toActivity)) {
			Intent intent=new Intent(parent.activity.getApplicationContext(),LocationActivity.class);
			intent.putExtra("CarId", parent.activity.carId);
			parent.activity.startActivity(intent);
		}else if("HistoricalTrackActivity".equals(parent.activity.toActivity)){
			Intent intent2=new Intent(parent.activity.getApplicationContext(),HistoricalTrackActivity.class);
			intent2.putExtra("CarId", parent.activity.carId);
			parent.activity.startActivity(intent2);
		}
	}

	@SuppressLint("ResourceAsColor") 
	@Override
	public void onVerifyFailed() {
		// The count drops before the test. Starting from 3, the first two misses show hints with 2
		// and 1 left, and the third miss goes to password entry.
		parent.activity.maxAttempts--;
		
		if (parent.activity.maxAttempts == 0) {
			parent.activity.finish();
			// The password screen gets carId, a Target of WisdomGestureVerifyActivity and the same
			// toActivity this screen was given.
			Intent intent2 = new Intent(parent.activity.getApplicationContext(), VerifyPasswordActivity.class)
					.putExtra("carId", parent.activity.carId)
					.putExtra("Target", "WisdomGestureVerifyActivity")
					.putExtra("ToActivity", parent.activity.toActivity);
			parent.activity.startActivity(intent2);
		} else {
			// 锁定
			parent.activity.gestureView.clearPattern(1300);
			String text = parent.activity.getResources().getString(R.string.wisdom_gesture_verify_pwd_error_text) + parent.activity.maxAttempts + "";
			parent.activity.showHint(1, text);
		}
	}

	@Override
	public void onInputChanged(String input) {
	}
}
