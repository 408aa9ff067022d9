/*
 * Timer task that, when the location wait runs out, posts a message to the given handler. The
 * handler then takes the no-location path on its own thread.
 */
package talvifen.toyota.ui.activity;

import android.os.Handler;

import java.util.TimerTask;

class RegistrationTimeoutTask extends TimerTask {
  private final Handler handler;
  final RegistrationSecondStepActivity activity;

  RegistrationTimeoutTask(RegistrationSecondStepActivity activity, Handler handler) {
    this.activity = activity;
    this.handler = handler;
  }


  @Override
  public void run() {
    // The value 1 is only the message code; sending through the handler moves the work off the
    // timer thread.
    this.handler.sendEmptyMessage(1);
  }
}
