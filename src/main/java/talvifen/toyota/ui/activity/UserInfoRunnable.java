package talvifen.toyota.ui.activity;

import com.braratra.jsbridge.JsBridgeHelper;

class UserInfoRunnable implements Runnable {
	final BoutiqueShopActivity activity;
	private final String title;
	private final String content;
	private final String imageUrl;
	private final  int shareType;
	private final String link;
	private final String extra;
	
	UserInfoRunnable(BoutiqueShopActivity activity, String title, String content, String imageUrl, int shareType,
			String link, String extra) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		this.shareType = shareType;
		this.link = link;
		this.extra = extra;
	}
	
	@Override
	public void run() {
		JsBridgeHelper. notifyUserInfo(activity.webView, title, content, imageUrl, shareType, link, extra);
	}
}
