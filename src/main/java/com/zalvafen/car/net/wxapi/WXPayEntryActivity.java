/*
 * Receives the WeChat Pay result and either closes on a cancel code or shows a result page in its
 * web view. Both onCreate and onNewIntent hand the incoming intent to the WeChat API, which calls
 * back onResp, where the code is mapped through PayType.WXPAY into a URL built on
 * WxPayer.callBackUrl.
 */
package com.zalvafen.car.net.wxapi;

import android.content.Intent;
import android.os.Bundle;

import talvifen.toyota.pay.PayType;
import talvifen.toyota.pay.PayUtil;
import talvifen.toyota.pay.wxpay.WxPayer;
import talvifen.toyota.ui.activity.base.BaseWebViewActivity;
import talvifen.toyota.util.Logger;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.web.WebInterfaceHelper;

import com.calrato.ljssp.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/***
 * 微信支付结果
 * 
 */
public class WXPayEntryActivity extends BaseWebViewActivity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(R.string.door_maintenance_pay_result_text));

		// wxApi must exist here before handleIntent, since onNewIntent reuses it.
		wxApi = WXAPIFactory.createWXAPI(this, WxPayer.appId);
		wxApi.handleIntent(getIntent(), this);

		addJsInterface(new WebInterfaceHelper(this));
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_webview;
	}

	/** 始终显示后退按钮 **/
	@Override
	public boolean hasBackButton() {
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() matching the latest launch.
		setIntent(intent);

		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		ProgressDialogUtil.dismiss();

		// Turns the int errCode into the string the PayType checks take.
		String payResultCode = resp.errCode + "";
		Logger.error("WXPayEntryActivity", "onPayFinish, errCode = " + payResultCode);

		// A cancelled payment closes the screen without loading a page.
		if (PayType.WXPAY.isCancelResultCode(payResultCode)) {
			finish();
		} else {
			String resultCode = PayType.WXPAY.changeResultCode(payResultCode);

			String url = PayUtil.getResultUrl(WxPayer.callBackUrl, resultCode, resp.errStr);
			loadUrl(url);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}
}
