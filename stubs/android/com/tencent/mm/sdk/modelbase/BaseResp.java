// Plain stand-in for the old WeChat SDK's BaseResp, which isn't served; only the members this app calls.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    /** 0 paid, -1 failed, -2 cancelled. */
    public int errCode;
    public String errStr;
}
