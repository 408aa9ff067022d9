// Plain stand-in for the old WeChat SDK's IWXAPI, which isn't served; only the members this app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** false: the request (e.g. a PayReq) was not sent. */
    boolean sendReq(BaseReq req);

    /** true when the intent carried a WeChat answer and the handler was called. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
