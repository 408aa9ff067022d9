/*
 * Connects the web client to its activity: page start shows the action bar's progress, page finish
 * hides it, and error pages load into the activity's WebView.
 */
package talvifen.toyota.ui.activity.base;

class WebViewProgressHandler implements
		ProgressWebViewClient.ProgressListener
{
	final BaseWebViewActivity activity;

	WebViewProgressHandler(BaseWebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onProgressStart()
	{
		this.activity.showActionBar();
	}

	@Override
	public void onProgressEnd()
	{

		this.activity.hideActionBar();
	}

	@Override
	public void loadErrorPage(String url)
	{
		this.activity.webView.loadUrl(url);
	}

}
