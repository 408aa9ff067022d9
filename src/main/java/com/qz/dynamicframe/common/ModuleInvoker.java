package com.qz.dynamicframe.common;

import android.content.Context;

/**
 * 动态模块方法调用接口。
 */
public interface ModuleInvoker {
    <T> T invoke(Context ctx, String method, String... params);
}
