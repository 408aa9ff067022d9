/*
 * Handles the back button on the first registration step.
 */
package talvifen.toyota.ui.activity;

import android.view.View;

class RegistrationFirstStepBackListener implements View.OnClickListener {
  final RegistrationFirstStepActivity activity;

  RegistrationFirstStepBackListener(RegistrationFirstStepActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // With the form enabled, back leaves this step. Otherwise moveTaskToBack(true) sends the whole
    // task to the background without destroying the activity.
    if (this.activity.formView.isEnabled()) {
      this.activity.finish();
    } else {
      this.activity.moveTaskToBack(true);
    }
  }
}
