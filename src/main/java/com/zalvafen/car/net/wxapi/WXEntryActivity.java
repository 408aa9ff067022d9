package com.zalvafen.car.net.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 分享应用返回
 */
public class WXEntryActivity extends WXCallbackActivity {
}
