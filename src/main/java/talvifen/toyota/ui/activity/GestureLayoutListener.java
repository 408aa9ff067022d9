/*
 * Builds the gesture view once the container has been laid out, sizing it from the container's
 * width and height and wiring GestureInputListener to it. It then resets the lock pattern to
 * empty.
 */
package talvifen.toyota.ui.activity;

import android.view.ViewTreeObserver;

import talvifen.toyota.ui.view.gesture.widget.GestureContainer;

class GestureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WisdomGestureSetActivity activity;

    GestureLayoutListener(WisdomGestureSetActivity wisdomGestureSetActivity) {
        this.activity = wisdomGestureSetActivity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layout passes from building a second gesture view.
        this.activity.gestureContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int[] size = new int[]{this.activity.gestureContainer.getWidth(), this.activity.gestureContainer.getHeight()};
        this.activity.gestureView = new GestureContainer(this.activity.getApplicationContext(), false, "", size, new GestureInputListener(this));
        this.activity.gestureView.attachTo(this.activity.gestureContainer);
        this.activity.setLockPattern("");
    }
}
