/*
 * Routes from the splash screen once its animation is done. A logged-in user is signed in again
 * with the first stored account. A missing enterprise code opens the code screen if the build
 * enables it. Everyone else goes to the login screen.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;

import talvifen.toyota.db.model.UserMode;
import talvifen.toyota.util.LoginHelper;
import talvifen.toyota.util.LoginStateStore;
import talvifen.toyota.util.StringUtils;
import talvifen.core.net.util.PreferenceHelper;

import com.calrato.ljssp.R;

class SplashRouteTask implements Runnable {
  final StartAnimationListener wrapper;

  SplashRouteTask(StartAnimationListener wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public void run() {
    if (LoginStateStore.isLoggedIn(this.wrapper.activity)) {
      // Uses the first saved user's name and password. This branch does not finish the splash
      // activity itself.
      LoginHelper.loginUc(this.wrapper.activity,
          this.wrapper.activity.userModes.get(0).getName(),
          this.wrapper.activity.userModes.get(0).getPassword(),
          "0");
    } else if ((this.wrapper.activity.getResources().getBoolean(R.bool.oem_show_set_enterprise_code))
          && (StringUtils.isEmpty(PreferenceHelper.getString("EnterpriseCode", "")))) {
      Intent intent = new Intent(this.wrapper.activity, SetEnterpriseCodeActivity.class);
      // The ToActivity extra tells the code screen which screen to open next.
      intent.putExtra("ToActivity", "ToyotaActivity");
      this.wrapper.activity.startActivity(intent);
      // Finishing removes the splash screen from the back stack, so back does not return to it.
      this.wrapper.activity.finish();
    } else {
      Intent intent = new Intent(this.wrapper.activity, LoginActivity.class);
      this.wrapper.activity.startActivity(intent);
      this.wrapper.activity.finish();
    }
  }
}
