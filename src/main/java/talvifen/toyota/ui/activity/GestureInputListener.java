/*
 * Handles each finished gesture on the set-gesture screen as a draw-then-confirm pair. While
 * resetPending is set, a valid draw is stored in firstGesture. The next valid draw is compared
 * with it, and a match saves it in preferences and schedules DelayedNavigateTask. The shared state
 * lives on WisdomGestureSetActivity: resetPending, firstGesture and enabled.
 */
package talvifen.toyota.ui.activity;

import android.os.Handler;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.ui.view.gesture.widget.GesturePatternView;

import com.calrato.ljssp.R;

class GestureInputListener implements GesturePatternView.GestureLockCallback {
    final GestureLayoutListener outer;

    GestureInputListener(GestureLayoutListener gestureLayoutListener) {
        this.outer = gestureLayoutListener;
    }

    @Override
    public void onComplete(String mPattern) {
        if (this.outer.activity.isPatternValid(mPattern)) {
            // resetPending is cleared below after any valid draw, so only the first valid draw
            // lands here and every later one is compared.
            if (this.outer.activity.resetPending) {
                this.outer.activity.firstGesture = mPattern;
                this.outer.activity.setLockPattern(mPattern);
                this.outer.activity.gestureView.clearPattern(0L);
                this.outer.activity.clearButton.setText(this.outer.activity.getString(R.string.wisdom_reset_gesture_code));
                this.outer.activity.showHint(2, this.outer.activity.getResources().getString(R.string.wisdom_resetput_gesture_code_text));
            } else if (mPattern.equals(this.outer.activity.firstGesture)) {
                this.outer.activity.gestureView.clearPattern(0L);
                // enabled lets a matching draw save and navigate once; a match after it is cleared
                // only clears the pattern.
                if (this.outer.activity.enabled) {
                    this.outer.activity.enabled = false;
                    this.outer.activity.showHint(2, this.outer.activity.getResources().getString(R.string.wisdom_gesture_setsuccess_text));
                    // The key joins "password" with the terminal id of the first login record, so
                    // that list must hold at least one entry.
                    PreferenceHelper.putString("password" + CoreConfig.listUserLoginData.get(0).getTerminalid(), this.outer.activity.firstGesture);
                    new Handler().postDelayed(new DelayedNavigateTask(this), 800);
                }
            } else {
                this.outer.activity.showHint(1, this.outer.activity.getResources().getString(R.string.wisdom_gesture_differ_text));
                this.outer.activity.gestureView.clearPattern(1300L);
            }
            this.outer.activity.resetPending = false;
            return;
        }
        this.outer.activity.showHint(1, this.outer.activity.getResources().getString(R.string.wisdom_gesture_soshort_text));
        this.outer.activity.gestureView.clearPattern(0L);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onReset() {
    }
}
