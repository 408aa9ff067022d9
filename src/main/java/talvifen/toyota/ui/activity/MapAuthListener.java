/*
 * Logs the Baidu map key check result: error 0 means success, and any other value is logged as a
 * failure with the message.
 */
package talvifen.toyota.ui.activity;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

import talvifen.toyota.util.Logger;

/** Key校验 */
class MapAuthListener implements LBSAuthManagerListener {

    private final MainActivity mainActivity;

    MapAuthListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAuthResult(int error, String message) {
        Logger.info("初始化百度地图", error == 0 ? "key校验成功!" : ("key校验失败, " + message));
    }
}
