// Plain stand-in for the Baidu navigation SDK's BaiduNaviManager, which isn't served; only the members this app calls.
// The key check is reported as refused (no key is made; the app only logs it). The engine is a plain
// stand-in: it starts, and a launch hands an empty guidance bundle to the app's navigation screen.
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
            engineListener.engineInitSuccess();
        }
    }

    public MapGLSurfaceView createNMapView(Activity activity) {
        return new MapGLSurfaceView(activity);
    }

    public void destroyNMapView() {
    }

    public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int mode, boolean realGps,
                                int strategy, OnStartNavigationListener listener) {
        listener.onJumpToNavigator(new Bundle());
    }
}
