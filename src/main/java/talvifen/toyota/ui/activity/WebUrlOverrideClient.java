package talvifen.toyota.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import talvifen.toyota.session.UserInfoLoader;

class WebUrlOverrideClient extends WebViewClient {
    final WebViewActivity activity;

    WebUrlOverrideClient(WebViewActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        new UserInfoLoader().load(this.activity, url, new UrlReplaceCallbackWithView(this, webView));
        return true;
    }
}
