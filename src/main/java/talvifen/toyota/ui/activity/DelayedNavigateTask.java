/*
 * Runs after a gesture has been saved. It closes the gesture screen and, according to that
 * screen's toActivity value, opens the location or historical track screen with the same car id.
 * It reaches the activity through GestureInputListener and its GestureLayoutListener.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;

class DelayedNavigateTask implements Runnable {
    final GestureInputListener outer;

    DelayedNavigateTask(GestureInputListener gestureInputListener) {
        this.outer = gestureInputListener;
    }

    @Override
    public void run() {
        Intent intent;
        this.outer.outer.activity.finish();
        // Any other toActivity value, null included, only closes the screen.
        if ("LocationActivity".equals(this.outer.outer.activity.toActivity)) {
            intent = new Intent(this.outer.outer.activity.getApplicationContext(), LocationActivity.class);
            intent.putExtra("CarId", this.outer.outer.activity.carId);
            this.outer.outer.activity.startActivity(intent);
        } else if ("HistoricalTrackActivity".equals(this.outer.outer.activity.toActivity)) {
            intent = new Intent(this.outer.outer.activity.getApplicationContext(), HistoricalTrackActivity.class);
            intent.putExtra("CarId", this.outer.outer.activity.carId);
            this.outer.outer.activity.startActivity(intent);
        }
    }
}
