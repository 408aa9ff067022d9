/*
 * Takes the URL that UserInfoLoader returns for the fragment's extra URL. It stores it back in
 * extraUrl, loads it and hides the progress indicator.
 */
package talvifen.toyota.ui.activity;

import talvifen.toyota.session.UserInfoLoader;

class WebUrlLoadCallback implements UserInfoLoader.ReplaceCallback {
    final WebViewFragment fragment;

    WebUrlLoadCallback(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override
    public void onReplace(String url) {
        this.fragment.extraUrl = url;
        this.fragment.loadPageUrl(url);
        this.fragment.hideActionBar();
    }
}
