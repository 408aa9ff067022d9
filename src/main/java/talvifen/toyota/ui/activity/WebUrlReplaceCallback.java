/*
 * Stores the URL that UserInfoLoader returns as the web activity's current url and loads it into
 * that activity's WebView.
 */
package talvifen.toyota.ui.activity;

import talvifen.toyota.session.UserInfoLoader;

class WebUrlReplaceCallback implements UserInfoLoader.ReplaceCallback {
    final WebViewActivity activity;

    WebUrlReplaceCallback(WebViewActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onReplace(String url) {
        this.activity.url = url;
        this.activity.webView.loadUrl(this.activity.url);
    }
}
