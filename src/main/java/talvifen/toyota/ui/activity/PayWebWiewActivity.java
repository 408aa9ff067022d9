/*
 * Shows a payment page in a web view and turns the payment result into a result page loaded in the
 * same view. onPayBefore and onPayAfter are the CallBackPayListener callbacks this activity
 * implements, and it is passed to the PayWebViewClient. A BESTPAY result arrives in
 * onActivityResult and an ALIPAY result arrives in onPayAfter. On cancel, either path steps the
 * web view back; otherwise it loads PayUtil.getResultUrl built from orderNo, a converted result
 * code and a message, so orderNo must already be set by onPayBefore.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import talvifen.toyota.pay.CallBackPayListener;
import talvifen.toyota.pay.PayType;
import talvifen.toyota.pay.PayUtil;
import talvifen.toyota.pay.PayWebViewClient;
import talvifen.toyota.pay.info.ResultInfo;
import talvifen.toyota.ui.activity.base.BaseWebViewActivity;
import talvifen.toyota.ui.activity.base.ProgressWebViewClient;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.web.WebInterfaceHelper;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity 有加载支付URL的功能
 *
 */
public class PayWebWiewActivity extends BaseWebViewActivity implements CallBackPayListener {

	/**
	 * Built once per instance from the server host settings when the activity object is created,
	 * then loaded in onCreate.
	 */
	private String payUrl =
			talvifen.core.net.util.Constants.ServerSettings.webHost() + "/paymanager/pay/enterPay.do?business=1&code=test001&desc=test1&money=0.01&name=test1&notifyUrl=" + talvifen.core.net.util.Constants.ServerSettings.host + "/paywallet/testcp.do&payWay=1&sign=4AD43180115B2C9F8CC4E2A352DCC5B0";
	private String orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The JavaScript interface is added before the first loadUrl, so it is already registered
		// when the page loads.
		addJsInterface(new WebInterfaceHelper(this));
		loadUrl(payUrl);
	}

	@Override
	@NonNull
	public ProgressWebViewClient getHandler() {
		// The activity is passed to the client as the CallBackPayListener, so payment callbacks
		// come back to the methods below.
		return new PayWebViewClient(this, this, createWebViewCallback());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PayType checks and converts codes as strings; for example, a resultCode of 0 becomes
		// "0".
		String original = resultCode + "";
		if (PayType.BESTPAY.isCancelResultCode(original)) {
			getWebView().goBack();
		} else {
			// A missing result intent is handled like a cancel: the web view goes back instead of
			// loading a result page.
			if (data != null) {
				String dataStr = data.getStringExtra("result");
				String resultCodeStr = PayType.BESTPAY.changeResultCode(original);
				loadUrl(PayUtil.getResultUrl(orderNo, resultCodeStr, dataStr));
			} else {
				getWebView().goBack();
			}
		}
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_webview;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public <T> void onPayBefore(T object) {
		// The generic argument is cast to String and kept as the order number for the result URL,
		// so a non-String argument throws ClassCastException here.
		orderNo = (String) object;
		ProgressDialogUtil.dismiss();
	}

	@Override
	public <T> void onPayAfter(T object, PayType payType) {
		// Only ALIPAY results are handled; other pay types and null results leave the page as it
		// is.
		if (payType == PayType.ALIPAY && object != null) {
			ResultInfo t = (ResultInfo) object;
			String original = t.getCode();

			if (PayType.ALIPAY.isCancelResultCode(original)) {
				getWebView().goBack();
			} else {
				String dataStr = t.getMsg();
				String resultCodeStr = PayType.ALIPAY.changeResultCode(original);
				loadUrl(PayUtil.getResultUrl(orderNo, resultCodeStr + "", dataStr));
			}

		}
	}

}
