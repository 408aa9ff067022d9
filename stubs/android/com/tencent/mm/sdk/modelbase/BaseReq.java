// Plain stand-in for the old WeChat SDK's BaseReq, which isn't served; the request type the callers take.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
