/*
 * Each @JavascriptInterface method passes one page call to the BridgeCallback given at
 * construction; shareData first wraps its four strings in a BridgeLoader. WebView calls these
 * methods off the UI thread.
 */
package com.braratra.jsbridge;

import android.webkit.JavascriptInterface;

/**
 * The page's "androidJS" object: hands the page's calls to the bridge.
 */
public class BridgeHolder {

	private BridgeCallback bridge;
	
	public BridgeHolder(BridgeCallback bridge) {
		this.bridge = bridge;
	}

	@JavascriptInterface
	public void getUserInfo() {
		bridge.onUserInfoRequested();
	}

	@JavascriptInterface
	public void webReady() {
		bridge.onWebReady();
	}

	@JavascriptInterface
	public void shareData(String url, String title, String content, String image) {
		bridge.onShareData(new BridgeLoader(url, title, content, image));
	}
}
