/*
 * Watches the URLs a payment WebView opens. A URL that matches a PayType is not loaded by the
 * WebView. Instead its response is fetched on a TaskExecutor thread, parsed, and either handed to
 * the channel's payer or reported back to the page through CallUrler. A load of the payment
 * gateway page only shows the loading dialog, which onPageFinished dismisses when that page
 * finishes.
 */
package talvifen.toyota.pay;

import android.content.Context;
import android.webkit.WebView;

import talvifen.core.net.api.TaskExecutor;
import talvifen.core.util.NetworkChecker;
import talvifen.toyota.pay.info.BasePayInfo;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;

public class PayWebViewClientHelper {
    CallBackPayListener callBackPayListener;
    Context context;

    public PayWebViewClientHelper(Context context, CallBackPayListener payListener) {
        this.context = context;
        this. callBackPayListener = payListener;
    }

    /**
     * 由于只是对url的拦截  且并不影响界面的交互  放在子线程
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean flag = false;
        PayType payType = PayType.matchPayType(url);
        // Returning true tells the WebView not to load the URL. An exception while starting the
        // payment shows an error toast, and the URL is still not loaded.
        if (payType != null) {
            flag = true;
            try {
                pay(view, url, payType);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast(context, context.getString(R.string.toast_pay_err));
            }
        } else if (url.contains("wappaywg.bestpay.com.cn/payWap.do")) {
            ProgressDialogUtil.show(context, context.getString(R.string.dialog_loading));
        }
        return flag;
    }

    public void onPageFinished(WebView view, String url) {
        if (url.contains("wappaywg.bestpay.com.cn/payWap.do")) {
            ProgressDialogUtil.dismiss();
        }
    }

    private void pay(final WebView view, final String url, final PayType payType) {
        ProgressDialogUtil.show(context, context.getString(R.string.dialog_loading));
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
//                    由于接口的返回不是统一的json格式   请求到的数据为字符串
                    String unparsedData = NetworkChecker.fetchData(url);
                    // A null fetch result makes unparsedData return null, so getCode throws and
                    // the catch shows the error toast. With code "200", createPayer parses the
                    // same raw text again into the channel's own pay info class.
                    BasePayInfo payInfo = PayUtil.unparsedData(unparsedData, BasePayInfo. class);
//      如果有错误信息的返回，就调用刷新界面。否则继续支付
                    if ("200".equals(payInfo. getCode())) {
//                       调用支付
                        payType.createPayer(context, unparsedData).pay(callBackPayListener);
                    } else {
//                        放到主线程中去处理 避免界面问题
                        new CallUrler(view).call(payInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures on the worker thread are passed to the UI thread through the view
                    // before the dialog and toast are touched.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtil.dismiss();
                            ToastUtil.showShortToast(context, context.getString(R.string.toast_pay_err));
                        }
                    });
                }
            }
        });
    }
}
