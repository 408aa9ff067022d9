/*
 * WebViewClient that reports page start and finish to a ProgressListener and cancels loads that
 * hit certificate errors. On a load error, it asks the listener to open one of the bundled asset
 * error pages. All navigation stays inside the WebView.
 */
package talvifen.toyota.ui.activity.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProgressWebViewClient extends WebViewClient
{
	/** 网络错误 (file:///android_asset/error/noservice.html)**/
	public static final String NOSERVICE = "file:///android_asset/error/noservice.html";
	/** 页面不存在(file:///android_asset/error/notfound.html)**/
	public static final String NOTFOUND = "file:///android_asset/error/notfound.html";
	/** 请升级页面 (file:///android_asset/error/upgrade.html)**/
	public static final String UPGRADE = "file:///android_asset/error/upgrade.html";

	private ProgressListener iProgressBar;

	/**
	 * Receives load events; loadErrorPage is given one of the asset URLs defined above.
	 */
	public interface ProgressListener
	{
		public void onProgressStart();

		public void loadErrorPage(String url);

		public void onProgressEnd();
	}

	public ProgressWebViewClient(ProgressListener iProgressBar)
	{
		this.iProgressBar = iProgressBar;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Returning false lets the WebView load every link itself instead of handing it to another
		// app.
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		// The listener may be null, in which case page start and finish go unreported.
		if (this.iProgressBar != null)
		{
			this.iProgressBar.onProgressStart();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		if (this.iProgressBar != null)
		{
			this.iProgressBar.onProgressEnd();
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error)
	{
		// 证书无效时不继续加载
		handler.cancel();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		// ERROR_FILE_NOT_FOUND opens the not-found page; every other code, such as a host lookup
		// failure, opens the no-service page.
		switch (errorCode)
		{
		case WebViewClient.ERROR_FILE_NOT_FOUND:
			this.iProgressBar.loadErrorPage(NOTFOUND);
			break;

		default:
			this.iProgressBar.loadErrorPage(NOSERVICE);
			break;
		}
	}
}
