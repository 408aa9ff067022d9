package com.braratra.jsbridge;

/**
 * 网页桥接的宿主界面 (传给 BridgeHolder, 作为页面的 androidJS 对象的持有者)
 */
public interface BridgeCallback {

	/** 页面要用户信息 */
	void onUserInfoRequested();

	/** 页面已就绪, 可以分享 */
	void onWebReady();

	/** 页面给出分享内容 */
	void onShareData(BridgeLoader loader);
}
