/*
 * Extends the pay-handling WebView client so that, when each page starts loading, its url query is
 * also turned into WebType callbacks for the screen.
 */
package talvifen.toyota.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import talvifen.toyota.pay.CallBackPayListener;
import talvifen.toyota.pay.PayWebViewClient;

/**
 * Pay-aware client that also tells the screen what each page asks of it (WebType).
 */
public class WebViewClient extends PayWebViewClient {

	private final WebCallBackListener webCallBackListener;

	public WebViewClient(Activity activity, CallBackPayListener payListener, WebCallBackListener webCallBackListener,
			ProgressListener progressListener) {
		super(activity, payListener, progressListener);
		this.webCallBackListener = webCallBackListener;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The parent's handling runs first. Then WebType.matchRun reads the title and the share,
		// record and phone flags from the same url and reports them to the listener.
		super.onPageStarted(view, url, favicon);
		WebType.matchRun(webCallBackListener, url);
	}
}
