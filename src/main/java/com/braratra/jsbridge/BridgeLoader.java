/*
 * Immutable holder for the four share values a page supplies, handed to
 * BridgeCallback.onShareData; each getter returns its constructor argument as given, null
 * included.
 */
package com.braratra.jsbridge;

/**
 * 网页提供的分享内容
 */
public class BridgeLoader {
	private final String shareUrl;
	private final String shareTitle;
	private final String shareContent;
	private final String shareImage;

	public BridgeLoader(String shareUrl, String shareTitle, String shareContent, String shareImage) {
		this.shareUrl = shareUrl;
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.shareImage = shareImage;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareImage() {
		return shareImage;
	}
}
