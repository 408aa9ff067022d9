/*
 * Reports a payment result to the web page on the main thread: it dismisses the progress dialog,
 * then loads the callback URL built from a pay info.
 */
package talvifen.toyota.pay;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import talvifen.toyota.pay.info.BasePayInfo;
import talvifen.toyota.util.ProgressDialogUtil;

public class CallUrler {
    private Handler mHandler;

    {
        // Bound to the main looper, so call may be used from any thread while the WebView work
        // runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    final WebView webView;

    public CallUrler(WebView webView) {
        this.webView = webView;
    }
    public void call(final BasePayInfo info){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtil.dismiss();
                String url = PayUtil. getResultUrl(info.getCallbackUrl(), info.getCode(), info.getMsg());
                webView.loadUrl(url);
            }
        });
    }
}
