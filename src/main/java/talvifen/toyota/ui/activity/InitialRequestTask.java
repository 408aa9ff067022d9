/*
 * Requests the start-app image for the first login record's terminal id, with the fragment as
 * callback; HomeFragment posts this one second after setup.
 */
package talvifen.toyota.ui.activity;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api2.ApiRequests;

class InitialRequestTask implements Runnable {
    final HomeFragment fragment;

    InitialRequestTask(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void run() {
        ApiRequests.requestStartAppImg(fragment,
                CoreConfig.listUserLoginData.get(0).getTerminalid(), "DXTS00050005");
    }
}
