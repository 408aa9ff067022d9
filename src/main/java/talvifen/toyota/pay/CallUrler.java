package talvifen.toyota.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import talvifen.toyota.pay.info.BasePayInfo;
import talvifen.toyota.ui.activity.base.BaseWebViewActivity;
import talvifen.toyota.util.ProgressDialogUtil;

public class CallUrler {
    private Handler mHandler;

    {
        mHandler = new Handler(Looper.getMainLooper());
    }

    final Context context;

    public CallUrler(Context context) {
        this.context = context;
    }
    public void call(final BasePayInfo info){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtil.dismiss();
                String url = PayUtil. getResultUrl(info.getCallbackUrl(), info.getCode(), info.getMsg());
                ((BaseWebViewActivity)context).getWebView().loadUrl(url);
            }
        });
    }
}
