/*
 * Closes the registration screen.
 */
package talvifen.toyota.ui.activity;

import android.view.View;

class RegistrationUcCloseListener implements View.OnClickListener {
  final RegistrationUcActivity activity;

  RegistrationUcCloseListener(RegistrationUcActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // After finishing, runs the countdown timer's onFinish callback directly so its
    // end-of-countdown work happens now. The null check covers screens where no countdown was
    // started.
    this.activity.finish();
    if (this.activity.countDownTimer != null)
      this.activity.countDownTimer.onFinish();
  }
}
