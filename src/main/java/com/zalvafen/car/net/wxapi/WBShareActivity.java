package com.zalvafen.car.net.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博应用返回
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
