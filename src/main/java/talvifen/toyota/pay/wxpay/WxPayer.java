/*
 * Turns a WxPayInfo into a WeChat PayReq and hands it to the WeChat app on the main thread. Each
 * pay call first publishes appId and callBackUrl in static fields and tells the listener the
 * callback URL. It then registers the app id and sends the request, so the payment outcome is not
 * known here.
 */
package talvifen.toyota.pay.wxpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calrato.ljssp.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import talvifen.toyota.pay.CallBackPayListener;
import talvifen.toyota.pay.IPayer;
import talvifen.toyota.pay.PayType;
import talvifen.toyota.pay.info.WxPayInfo;
import talvifen.toyota.util.ToastUtil;

/**
 * Sends the WeChat pay request built from WxPayInfo. WeChat answers later in WXPayEntryActivity,
 * which reads appId and callBackUrl from here.
 */
public class WxPayer implements IPayer {

	/**
	 * Shared with WXPayEntryActivity and overwritten by each pay call, so they hold the values of
	 * the latest payment.
	 */
	public static String appId;
	public static String callBackUrl;

	/**
	 * Posting to the main looper lets pay be called from any thread; the work runs later, after
	 * pay has returned.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private final Context context;

	private final WxPayInfo payInfo;

	public WxPayer(Context context, WxPayInfo payInfo) {
		this.context = context;
		this.payInfo = payInfo;
	}

	@Override
	public void pay(final CallBackPayListener listener) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				appId = payInfo.getAppid();
				callBackUrl = payInfo.getCallbackUrl();
				if (listener != null) {
					listener.onPayBefore(callBackUrl);
				}
				IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
				api.registerApp(appId);
				PayReq req = new PayReq();
				req.appId = payInfo.getAppid();
				req.partnerId = payInfo.getPartnerid();
				req.prepayId = payInfo.getPrepayid();
				req.packageValue = payInfo.getPackage();
				req.nonceStr = payInfo.getNoncestr();
				req.timeStamp = payInfo.getTimestamp();
				req.sign = payInfo.getSign();
				// false: WeChat is missing or refused the request, so nothing is paid.
				if (!api.sendReq(req)) {
					ToastUtil.showShortToast(context, context.getString(R.string.toast_pay_err));
				}
				// onPayAfter is called with a null result whether sendReq succeeded or not.
				if (listener != null) {
					listener.onPayAfter(null, PayType.WXPAY);
				}
			}
		});
	}
}
