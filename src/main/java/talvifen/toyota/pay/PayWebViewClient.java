/*
 * A WebView client that keeps its base class's progress behaviour. It adds payment handling
 * through PayWebViewClientHelper for URL loads and finished pages.
 */
package talvifen.toyota.pay;

import android.content.Context;
import android.webkit.WebView;

import talvifen.toyota.ui.activity.base.ProgressWebViewClient;
import talvifen.toyota.ui.activity.base.ProgressWebViewClient.ProgressListener;

public class PayWebViewClient extends ProgressWebViewClient {
    private PayWebViewClientHelper payWebViewClientHelper;

    public PayWebViewClient(Context context, CallBackPayListener payListener, ProgressListener progressListener) {
        super(progressListener);
        payWebViewClientHelper = new PayWebViewClientHelper(context, payListener);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
//        拦截 页面加载 进度条显示
        super.shouldOverrideUrlLoading(view, url);
        // The base result is ignored; only the helper's answer decides whether the WebView skips
        // loading this URL.
        return payWebViewClientHelper.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        payWebViewClientHelper.onPageFinished(view, url);
    }

}
