/*
 * Waits one second, then sends a GET to the live action endpoint with action=11, the live
 * activity's channel and deviceCode, and the login token. It sleeps on the calling thread, so it
 * must be run off the main thread.
 */
package talvifen.toyota.ui.activity;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api.HttpClient2;


/** 直播action接口调用 */
class LiveActionTask implements Runnable {

    private final LiveActivity liveActivity;

    LiveActionTask(LiveActivity liveActivity) {
        this.liveActivity = liveActivity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1 * 1000);
        } catch (InterruptedException e) {
            // An interrupt is only logged; the request is still sent afterwards.
            e.printStackTrace();
        }
        String domain = talvifen.core.net.util.Constants.ServerSettings.host;
        String url = domain + "/iov-user-center-web/live/action.json?action=11&channel=" + liveActivity.channel +
                "&deviceCode=" + liveActivity.deviceCode + "&token=" + CoreConfig.login.getToken();
        try {
            // The reply is not read, and a failure is only logged.
            HttpClient2.get(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
