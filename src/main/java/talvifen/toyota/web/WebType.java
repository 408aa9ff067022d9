package talvifen.toyota.web;

import android.net.Uri;

/**
 * What a page asks of the screen, read from its url's query: Title=..., IsShare=1, IsRecord=1,
 * IsTel=1. A page with none of the three flags gets ISNULL.
 */
public enum WebType {
	TITLE("Title"), ISSHARE("IsShare"), ISRECORD("IsRecord"), ISNULL(null), ISTEL("IsTel");

	private final String param;

	WebType(String param) {
		this.param = param;
	}

	public static void matchRun(WebCallBackListener listener, String url) {
		if (url == null || !url.contains("?")) {
			return;
		}
		Uri uri = Uri.parse(url);
		String title = uri.getQueryParameter(TITLE.param);
		if (title != null) {
			listener.onLoadingUrl(TITLE, title);
		}
		WebType flag = ISNULL;
		for (WebType type : new WebType[] { ISSHARE, ISRECORD, ISTEL }) {
			if ("1".equals(uri.getQueryParameter(type.param))) {
				flag = type;
			}
		}
		listener.onLoadingUrl(flag, url);
	}
}
