// Plain stand-in for Umeng share's SHARE_MEDIA, which isn't served; only the members this app calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
