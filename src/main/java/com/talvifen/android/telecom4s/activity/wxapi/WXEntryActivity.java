/*
 * Activity with no code of its own; all its behaviour comes from WXCallbackActivity.
 */
package com.talvifen.android.telecom4s.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity
{
}
