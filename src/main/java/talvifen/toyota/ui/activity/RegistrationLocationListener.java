/*
 * Takes the first location fix during registration and shows nearby shops sorted by distance. It
 * also stops the fallback timer.
 */
package talvifen.toyota.ui.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.Timer;

import talvifen.core.net.response.Response;

class RegistrationLocationListener implements BDLocationListener {
  private final Response response;
  final RegistrationSecondStepActivity activity;
  private final Timer timer;

  RegistrationLocationListener(RegistrationSecondStepActivity activity, Timer timer, Response response) {
    this.activity = activity;
    this.timer = timer;
    this.response = response;
  }

  @Override
  public void onReceiveLocation(BDLocation location) {
    // Cancelling first stops the timeout path from firing after a real fix has arrived.
    this.timer.cancel();
    // The locating flag is shared with RegistrationSecondStepHandler. Whichever path reaches it
    // first sets it, and the other path then does nothing, so the shop list is shown once.
    if (!this.activity.locating) {
      this.activity.locating = true;
      this.activity.showShopsByDistance(location, this.response);
    }
  }
}
