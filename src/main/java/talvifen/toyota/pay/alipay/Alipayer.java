/*
 * Runs an Alipay payment through the Alipay SDK's PayTask and reports the outcome to a listener.
 * pay(listener) first passes the callback URL to onPayBefore, then calls the SDK on the caller's
 * own thread and takes back its result string. It then posts the parsing of that string and the
 * onPayAfter call to the main looper.
 */
package talvifen.toyota.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import talvifen.toyota.pay.CallBackPayListener;
import talvifen.toyota.pay.IPayer;
import talvifen.toyota.pay.PayType;
import talvifen.toyota.pay.info.AlipayPayInfo;
import talvifen.toyota.pay.info.ResultInfo;

import com.alipay.sdk.app.PayTask;

public class Alipayer implements IPayer {

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private final Context context;

	private AlipayPayInfo payInfo;

	public Alipayer(Context context, AlipayPayInfo payInfo) {
		this.context = context;
		this.payInfo = payInfo;
	}

	private String pay(Context context, AlipayPayInfo info) {
		// The context given to the constructor must be an Activity, or this cast throws
		// ClassCastException.
		PayTask task = new PayTask((Activity) context);
		String result = task.pay(info.getVal());
		return result;
	}

	@Override
	public void pay(final CallBackPayListener listener) {
		if (listener != null) {
			listener.onPayBefore(payInfo.getCallbackUrl());
		}

		final String result = pay(context, payInfo);

		// The raw result is split into a status and a memo inside the posted task, so the listener
		// always hears about the outcome on the main thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				AlipayResult payResult = new AlipayResult(result);
				String resultStatus = payResult.getResultStatus();
				ResultInfo info = new ResultInfo(resultStatus, payResult.getMemo());
				if (listener != null) {
					listener.onPayAfter(info, PayType.ALIPAY);
				}
			}
		});
	}
}
