/*
 * Sets the web screen's action bar title from each page title that the WebView reports.
 */
package talvifen.toyota.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calrato.ljssp.R;

class WebTitleChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    WebTitleChromeClient(WebViewActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // A null or empty title, or one containing "http" such as a bare URL, is replaced by the
        // fixed fallback title from resources.
        if (title == null || title.length() == 0 || title.indexOf("http") > -1) {
            this.activity.setActionBarTitle(this.activity.getString(R.string.activity_details_title_txt));
        } else {
            this.activity.setActionBarTitle(title);
        }
    }
}
