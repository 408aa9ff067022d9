package com.braratra.jsbridge;

/**
 * 网页桥接的宿主界面 (传给 BridgeHolder, 作为页面的 androidJS 对象的持有者)
 */
public interface BridgeCallback {
}
