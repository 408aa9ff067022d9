/*
 * Keeps every clicked link inside the same WebView: each URL is loaded there, and returning true
 * stops any other handling of it.
 */
package talvifen.toyota.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在当前 WebView 中打开链接
 */
class DetailsWebViewClient extends WebViewClient {

	final MessageCenterDetailsActivity	activity;

	DetailsWebViewClient(MessageCenterDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
