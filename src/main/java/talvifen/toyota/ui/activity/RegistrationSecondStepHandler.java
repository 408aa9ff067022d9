/*
 * Fallback path for when no location fix arrives in time. It shows the shop list with no location,
 * guarded by the same locating flag as the location listener.
 */
package talvifen.toyota.ui.activity;

import android.os.Handler;
import android.os.Message;

import talvifen.core.net.response.Response;

class RegistrationSecondStepHandler extends Handler {
  private final Response response;
  final RegistrationSecondStepActivity activity;

  RegistrationSecondStepHandler(RegistrationSecondStepActivity activity, Response response) {
    this.activity = activity;
    this.response = response;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // If the location listener already set locating, this message is ignored and the list is not
    // rebuilt.
    if (!this.activity.locating) {
      this.activity.locating = true;
      // A null location asks showShopsByDistance to list shops without a known position.
      this.activity.showShopsByDistance(null, this.response);
    }
  }
}
