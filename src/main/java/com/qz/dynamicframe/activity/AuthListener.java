/*
 * Receives the Baidu map key check result and only logs it: status 0 logs success, and any other
 * status logs failure with the returned message.
 */
package com.qz.dynamicframe.activity;

import android.util.Log;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

/**
 * 鉴权类
 * */
class AuthListener implements LBSAuthManagerListener
{

	final MainActivity activity;

	AuthListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAuthResult(int status, String msg)
	{
		String str;
		if (status == 0)
		{
			str = "key校验成功!";
		}
		else
		{
			str = "key校验失败, " + msg;
		}
		Log.i("初始化百度地图", str);
	}
}
