/*
 * Forwards each page title that ChromeClient reports to the fragment's action bar, so the bar
 * follows the loaded page.
 */
package talvifen.toyota.ui.activity;

import talvifen.toyota.ui.activity.base.ChromeClient;

class WebTitleListener implements ChromeClient.TitleListener {
    final WebViewFragment fragment;

    WebTitleListener(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override
    public void onTitleChanged(String title) {
        this.fragment.actionBar.setTitle(title);
    }
}
