/*
 * Moves the banner to owner.currentPage whenever a message arrives, which AutoScrollTask posts
 * after advancing that index.
 */
package talvifen.toyota.ui.activity;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {
    final HomeFragment owner;

    HomeHandler(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.viewPager.setCurrentItem(owner.currentPage);
    }
}
