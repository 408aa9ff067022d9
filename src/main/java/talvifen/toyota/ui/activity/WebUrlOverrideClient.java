package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.net.Uri;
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
        // A link to a site other than the page's opens in the browser, away from the page's
        // script bridge and the session values that fill placeholders.
        String host = Uri.parse(url).getHost();
        if (host != null && !host.equals(Uri.parse(activity.url).getHost())) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        new UserInfoLoader().load(this.activity, url, new UrlReplaceCallbackWithView(this, webView));
        return true;
    }
}
