// Plain stand-in for the Baidu navigation SDK's BaiduNaviManager, which isn't served; only the members this app calls.
// There is no navigation engine: its start is reported as failed, the key check as refused (no key is made),
// and no navigation is launched.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BaiduNaviManager {
    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle bundle);

        void onJumpToDownloader();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Activity activity, String sdcardPath, BNaviEngineManager.NaviEngineInitListener engineListener,
                           LBSAuthManagerListener authListener) {
        if (authListener != null) {
            authListener.onAuthResult(-1, "no navigation key");
        }
        if (engineListener != null) {
            engineListener.engineInitStart();
            engineListener.engineInitFail();
        }
    }

    public MapGLSurfaceView createNMapView(Activity activity) {
        return new MapGLSurfaceView(activity);
    }

    public void destroyNMapView() {
    }

    public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int mode, boolean realGps,
                                int strategy, OnStartNavigationListener listener) {
    }
}
