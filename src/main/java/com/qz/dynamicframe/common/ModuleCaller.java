/*
 * Forwards a named call with string arguments to the application's ModuleInvoker and returns null,
 * with an error log, when none is set.
 */
package com.qz.dynamicframe.common;

import android.content.Context;

import talvifen.core.app.CoreApplication;
import talvifen.core.util.LogUtils;

import com.qz.dynamicframe.app.DynamicApplication;

/**
 * 模块调用客户端。
 */
public class ModuleCaller {
    public static <T> T invoke(Context ctx, String method, String... params){
        Object result;
        // The running application must be a DynamicApplication, or this cast throws.
        DynamicApplication app = (DynamicApplication)CoreApplication.getApp();
        ModuleInvoker invoker = app.getState();
        if(invoker != null){
            result = invoker.invoke(ctx,method,params);
        }
        else {
            LogUtils.error("请设置模块调用接口");
            result = null;
        }
        // The unchecked cast means a wrong result type fails only at the caller's assignment.
        return (T)result;
    }
}
