/*
 * Saves the push-notification switch for the first logged-in user, then redraws the settings
 * screen.
 */
package talvifen.toyota.ui.activity;

import talvifen.core.entity.been.CoreConfig;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.view.SlipButton;

class SetupPushToggleListener implements SlipButton.OnToggleChangedListener {
  final SetupActivity activity;

  SetupPushToggleListener(SetupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onToggleChanged(boolean close) {
    // The second argument gets "2" when the switch is not closed and "1" when it is. The third
    // stays null and the mode is 4.
    if (!close)
      Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(),
           "2", null, 4);
    else
      Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(),
           "1", null, 4);
    // Reloading settings afterwards shows the stored value instead of only the switch's own state.
    this.activity.initSettings();
  }
}
