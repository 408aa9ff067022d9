/*
 * Starts a BestPay payment by handing order fields to PayPlugin, with all work done in one task
 * posted to the main looper. The task first passes the callback URL to onPayBefore. It then checks
 * the server code: only "200" goes on to build the parameter table and call the plugin. Any other
 * code shows the server message as a toast, and any exception shows a fixed failure toast.
 */
package talvifen.toyota.pay.bestpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import talvifen.toyota.pay.CallBackPayListener;
import talvifen.toyota.pay.IPayer;
import talvifen.toyota.pay.info.BestPayInfo;
import talvifen.toyota.util.ToastUtil;

import com.pay.plugin.PayPlugin;

import java.util.Hashtable;

public class BestPayer implements IPayer {

	private Handler mHandler = new Handler(Looper.getMainLooper());

	final Context context;

	BestPayInfo payInfo;

	public BestPayer(Context context, BestPayInfo payInfo) {
		this.context = context;
		this.payInfo = payInfo;
	}

	@Override
	public void pay(final CallBackPayListener listener) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					if (listener != null) {
						listener.onPayBefore(payInfo.getCallbackUrl());
					}
					// The constant is written first so that a null code fails the check instead of
					// throwing. The listener then gets onPayBefore but never onPayAfter.
					if (!"200".equals(payInfo.getCode())) {
						ToastUtil.showShortToast(context, payInfo.getMsg());
						return;
					}
					pay(context, payInfo);
				} catch (Exception e) {
					ToastUtil.showShortToast(context, "支付失败");
				}
			}
		});
	}

	/**
	 * Copies each BestPayInfo field under a fixed key. Hashtable rejects null values, so a single
	 * missing field makes put throw NullPointerException, which the caller's catch reports as a
	 * payment failure.
	 */
	final void pay(Context context, BestPayInfo info) {
		Hashtable<String, String> payinfo = new Hashtable<String, String>();
		payinfo.put("MERCHANTID", info.getMERCHANTID());// 商户号
		payinfo.put("SUBMERCHANTID", info.getSUBMERCHANTID());// 子商户编号
		payinfo.put("MERCHANTPWD", info.getMERCHANTPWD());// 商户密码
		payinfo.put("ORDERSEQ", info.getORDERSEQ());// 商户订单号
		payinfo.put("ORDERREQTRANSEQ", info.getORDERREQTRNSEQ());// 交易流水号
		payinfo.put("ORDERTIME", info.getORDERTIME()); // 订单请求时间
		payinfo.put("ORDERVALIDITYTIME", info.getORDERVALIDITYTIME());// 订单有效时间
		payinfo.put("PRODUCTDESC", info.getPRODUCTDESC());// 商品描述
		payinfo.put("ORDERAMOUNT", info.getORDERAMOUNT()); // 订单金额
		payinfo.put("PRODUCTAMOUNT", info.getPRODUCTAMOUNT()); // 商品金额
		payinfo.put("ATTACHAMOUNT", info.getATTACHAMOUNT()); // 附加金额
		payinfo.put("CURTYPE", info.getCURTYPE());// 币种
		payinfo.put("BACKMERCHANTURL", info.getBACKMERCHANTURL()); // 服务端通知地址
		payinfo.put("USERIP", info.getUSERIP());// 终端ip
		payinfo.put("BUSITYPE", info.getBUSITYPE());// 业务类型
		payinfo.put("CUSTOMERID", info.getCUSTOMERID());// 用户id
		payinfo.put("MAC", info.getMAC());// 校验码

		PayPlugin.pay(context, payinfo);
	}
}
