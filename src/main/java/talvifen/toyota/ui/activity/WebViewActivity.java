/*
 * Displays a web page whose address comes from the 'WebView' intent extra, with JavaScript enabled
 * and a bridge registered under the name 'wst'. onCreate hides the title bar and action bar, binds
 * the optional share button and the WebView, then configures the WebView and hands the URL to
 * UserInfoLoader. The share button shares that URL with the image, title and content taken from
 * intent extras. The lifecycle hooks pass activity results to the share SDK and report sessions to
 * the analytics agent.
 */
package talvifen.toyota.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.response.Response;
import talvifen.toyota.session.UserInfoLoader;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.NetworkUtils;
import talvifen.toyota.util.ShareHelper;
import talvifen.toyota.web.WebInterfaceHelper;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

/**
 * 活动详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActionBarActivity implements View.OnClickListener {
	WebView webView;
	String url;

	private View shareButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this call comes
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.activity_details_title_txt));
		hideActionBar();

		getHandler();
		initWebView();

	}

	@Override
	public int getContentLayoutId() {
		return R.layout.webview_layout;
	}

	@Override
	public void onSuccess(Response<BestBeen> response) {

	}

	@Override
	public void onFailed(Response<BestBeen> response) {

	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	private void getHandler() {
		// The share button is created only when the oem_share_activity_visibility integer is not
		// 2. Otherwise shareButton stays null, and onClick never matches a view.
		if (2 != getResources().getInteger(R.integer.oem_share_activity_visibility)) {
			shareButton = getActionTextView(com.baidu.navisdk.R.drawable.nsdk_drawable_common_bg_card_projection_night);
			shareButton.setOnClickListener(this);
		}
		webView = (WebView) findViewById(R.id.webview);
	}

	private void initWebView() {
		url = getIntent().getStringExtra("WebView");

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// With a network, pages follow the normal cache rules; offline, cached copies are used
		// even when stale, and the network is tried only when no copy exists.
		if (NetworkUtils.isNetworkAvailable(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		webView.setWebChromeClient(new WebTitleChromeClient(this));

		webView.addJavascriptInterface(new WebInterfaceHelper(this), "wst");

		webView.setWebViewClient(new WebUrlOverrideClient(this));

		loadUrl(url);
	}

	private void loadUrl(String url) {
		// The page is not loaded straight into the WebView: UserInfoLoader receives the URL
		// together with a WebUrlReplaceCallback bound to this activity.
		new UserInfoLoader().load(this, url, new WebUrlReplaceCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (shareButton == v) {
			ShareHelper.share(this, getIntent().getStringExtra("imageUrl"), getIntent().getStringExtra("title"),
					getIntent().getStringExtra("content"), url, ShareHelper.ShareSource.WebViewActivity);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the share SDK complete flows that return to this activity,
		// such as a share started from onClick.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This call is paired with the one in onPause so the analytics agent can measure the time
		// spent on this page.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
