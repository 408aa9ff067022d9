/*
 * Receives the URL that UserInfoLoader produces and loads it into the WebView whose link started
 * the lookup, not into a field of the activity.
 */
package talvifen.toyota.ui.activity;

import android.webkit.WebView;

import talvifen.toyota.session.UserInfoLoader;

class UrlReplaceCallbackWithView implements UserInfoLoader.ReplaceCallback {
    final WebUrlOverrideClient client;
    private final WebView webView;

    UrlReplaceCallbackWithView(WebUrlOverrideClient webUrlOverrideClient, WebView webView) {
        this.client = webUrlOverrideClient;
        this.webView = webView;
    }

    @Override
    public void onReplace(String url) {
        this.webView.loadUrl(url);
    }
}
