package com.qz.dynamicframe.app;

import talvifen.core.app.CoreApplication;

import com.qz.dynamicframe.common.ModuleInvoker;

/**
 * The application: holds the module invoker that ModuleCaller hands every module url to.
 */
public class DynamicApplication extends CoreApplication {

    private ModuleInvoker state;

    @Override
    public void onCreate() {
        super.onCreate();
        state = new AppModuleInvoker();
    }

    public ModuleInvoker getState() {
        return state;
    }
}
