/*
 * Ties page loading to the fragment's bar. A load start shows the progress indicator, a load end
 * hides it, and an error page URL is loaded into the fragment's WebView.
 */
package talvifen.toyota.ui.activity;

import talvifen.toyota.ui.activity.base.ProgressWebViewClient;

class WebViewActionListener implements ProgressWebViewClient.ProgressListener {
    final WebViewFragment fragment;

    WebViewActionListener(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override
    public void onProgressStart() {
        this.fragment.showActionBar();
    }

    @Override
    public void onProgressEnd() {
        this.fragment.hideActionBar();
    }

    @Override
    public void loadErrorPage(String url) {
        this.fragment.webView.loadUrl(url);
    }
}
