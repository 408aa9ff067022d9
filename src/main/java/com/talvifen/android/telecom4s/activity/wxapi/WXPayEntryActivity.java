/*
 * Web-view activity that receives WeChat payment results. Both onCreate and onNewIntent pass the
 * intent to the IWXAPI, which reports back through onResp. On a cancel code the activity closes;
 * otherwise it loads a result page built from the callback URL, the mapped result code and the
 * error string.
 */
package com.talvifen.android.telecom4s.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import talvifen.toyota.util.Logger;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.pay.PayType;
import talvifen.toyota.pay.PayUtil;
import talvifen.toyota.pay.wxpay.WxPayer;
import talvifen.toyota.ui.activity.base.BaseWebViewActivity;
import talvifen.toyota.web.WebInterfaceHelper;

import com.calrato.ljssp.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseWebViewActivity implements IWXAPIEventHandler  {
	
	private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(R.string.door_maintenance_pay_result_text));
		wxApi = WXAPIFactory.createWXAPI(this, WxPayer.appId);
		// onNewIntent relies on wxApi having been created here.
		wxApi.handleIntent(getIntent(), this);
		addJsInterface(new WebInterfaceHelper(this));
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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent instead of the one that
		// started the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		ProgressDialogUtil.dismiss();
		// The int code becomes a String because the PayType checks take strings; for example, 0
		// becomes "0".
		String errCode = resp.errCode + "";
		Logger.error("WXPayEntryActivity", "onPayFinish, errCode = " + errCode);
		Toast.makeText(this, errCode, Toast.LENGTH_SHORT).show();
		if(PayType.WXPAY.isCancelResultCode(errCode))
		{
			//取消支付此结果直接返回当前页面
			finish();
		}else
		{
			String result = PayType.WXPAY.changeResultCode(errCode);
			loadUrl(PayUtil.getResultUrl(WxPayer.callBackUrl, result, resp.errStr));
		}
	}
}
