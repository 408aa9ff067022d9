/*
 * Starts the in-app navigation screen when the navigation SDK signals that a route is ready, and
 * ignores the SDK's request to open its downloader.
 */
package talvifen.toyota.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.BaiduNaviManager;

class BNavigatorStartListener implements BaiduNaviManager.OnStartNavigationListener {
  private final Activity activity;

  BNavigatorStartListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onJumpToNavigator(Bundle bundle) {
    Intent intent = new Intent(this.activity, BNavigatorActivity.class);
    // Copies the SDK's bundle unchanged into the intent, so BNavigatorActivity receives whatever
    // route data the SDK packed.
    intent.putExtras(bundle);
    this.activity.startActivity(intent);
  }

  @Override
  public void onJumpToDownloader() {
  }
}
