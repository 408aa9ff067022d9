/*
 * Ignores the navigation SDK's request to open the offline-data download page: the callback body
 * is empty, so no screen opens.
 */
package talvifen.toyota.ui.activity;

import com.baidu.navisdk.ui.widget.RoutePlanObserver;

class BNavigatorDownloadListener implements RoutePlanObserver.IJumpToDownloadListener {
  final BNavigatorActivity activity;

  BNavigatorDownloadListener(BNavigatorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onJumpToDownloadOfflineData() {
  }
}
