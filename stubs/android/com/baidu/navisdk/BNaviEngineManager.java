// Plain stand-in for the Baidu navigation SDK's BNaviEngineManager, which isn't served; only the members this app calls.
package com.baidu.navisdk;

public class BNaviEngineManager {
    public interface NaviEngineInitListener {
        void engineInitSuccess();

        void engineInitStart();

        void engineInitFail();
    }
}
