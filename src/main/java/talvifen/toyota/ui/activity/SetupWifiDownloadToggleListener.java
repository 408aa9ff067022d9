/*
 * Saves the Wi-Fi-download switch for the first logged-in user, then refreshes the settings
 * screen.
 */
package talvifen.toyota.ui.activity;

import talvifen.core.entity.been.CoreConfig;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.view.SlipButton;

class SetupWifiDownloadToggleListener implements SlipButton.OnToggleChangedListener {
  final SetupActivity activity;

  SetupWifiDownloadToggleListener(SetupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onToggleChanged(boolean close) {
    // The third argument carries the state here: "2" when not closed and "1" when closed. The
    // second stays null and the mode is 5.
    if (!close)
      Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(),
           null, "2", 5);
    else
      Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(),
           null, "1", 5);
    // initSettings redraws the screen from the stored setup values.
    this.activity.initSettings();
  }
}
