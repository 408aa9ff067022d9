package com.braratra.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import java.net.URISyntaxException;
import java.util.regex.Pattern;

public class JsBridgeHelper {
	
	private static final Pattern urlPattern = Pattern
			.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");

	// passes the user info to the page's YouzanJSBridge
	public static void notifyUserInfo(WebView webView, final String userId, final String userName, final String nickName, final int gender, final String telephone, final String avatar) {
		// Each string passes through escapeJs before it lands in a quoted JSON value; gender is an
		// int and needs no escaping. A null field reaches the page as the string "null".
		webView.loadUrl("javascript:window.YouzanJSBridge.trigger('userInfoReady',{\"user_id\":\""+escapeJs(userId)+"\",\"nick_name\":\""+escapeJs(nickName)+"\",\"user_name\":\""+escapeJs(userName)+"\","
				+ "\"gender\":\""+gender+"\",\"telephone\":\""+escapeJs(telephone)+"\",\"avatar\":\""+escapeJs(avatar)+"\"})");
	}

	// escapes a value for use inside a double-quoted JavaScript string
	private static String escapeJs(String value) {
		if (value == null) {
			return "null";
		}
		// Backslashes are doubled first, so the backslashes added by the later replacements are
		// not doubled again; a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	
	// marks the bridge as ready in the page
	public static void setBridgeReady(WebView webView) {
		webView.loadUrl("javascript:var isReadyForYouZanJSBridge='1.2.0'");
	}
	
	// triggers the page's share action
	public static void triggerShare(WebView webView) {
		webView.loadUrl("javascript:window.YouzanJSBridge.trigger('share')");
	}
	
	public static boolean handleUrl(Activity activity, String url) {
		boolean result = false;
		if (url.startsWith("weixin://wap/pay")) {
			result = launchIntentUrl(activity, url);
		} else if (urlPattern.matcher(url).matches()) {
			result = false;
		}
		return result;
	}

	public static boolean launchIntentUrl(Activity activity, String url) {
		Intent intent;
		boolean result = false;
		try {
			intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
		} catch (URISyntaxException ex) {
			Log.e("YouZanJsBridge[Log]", "Bad URI " + url + ": " + ex.getMessage());
			return false;
		}
		// Adding the browsable category and clearing the component and selector makes the intent
		// resolve from its remaining fields, and only among activities that accept browsable
		// intents.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		intent.setSelector(null);
		if (!urlPattern.matcher(url).matches()) {
			try {
				if (activity.startActivityIfNeeded(intent, -1)) {
					result = true;
				}
			} catch (ActivityNotFoundException ex) {
				Log.e("YouZanJsBridge[Log]", "Activity not found: " + url + ": " + ex.getMessage());
			}
		}
		return result;
	}
}
