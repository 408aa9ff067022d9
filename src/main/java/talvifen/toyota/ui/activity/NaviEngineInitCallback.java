/*
 * Sets the main activity's activeFlag when the navigation engine starts successfully; the start
 * and failure callbacks do nothing, so on failure the flag keeps its earlier value.
 */
package talvifen.toyota.ui.activity;

import com.baidu.navisdk.BNaviEngineManager;

/** 引擎初始化 */
class NaviEngineInitCallback implements BNaviEngineManager.NaviEngineInitListener {

    private final MainActivity mainActivity;

    NaviEngineInitCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void engineInitSuccess() {
        // 标记导航引擎初始化成功
        mainActivity.activeFlag = true;
    }

    @Override
    public void engineInitStart() {
    }

    @Override
    public void engineInitFail() {
    }
}
