/*
 * WebChromeClient that forwards page titles to a TitleListener, grants geolocation only to the
 * configured server's host, and raises the application cache quota when it is reached. Its other
 * callbacks fall through to the default behaviour.
 */
package talvifen.toyota.ui.activity.base;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import talvifen.core.net.util.Constants;

public class ChromeClient extends WebChromeClient
{
	TitleListener titleListener;
	public ChromeClient(TitleListener titleListener)
	{
		this.titleListener = titleListener;
	}
	
    /**
     * 定位更新js回调接口
     */
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Only pages on the server's machine, as the app's own are, get the location; a page of
		// another site is refused.
		String host = Uri.parse(origin).getHost();
		// The last argument asks the WebView to remember the decision, so the same origin is not
		// prompted again.
		callback.invoke(origin, host != null && host.equals(Uri.parse(Constants.ServerSettings.host).getHost()), true);
		super.onGeolocationPermissionsShowPrompt(origin, callback);	
	}
	
	@Override
	public void onGeolocationPermissionsHidePrompt() {
		super.onGeolocationPermissionsHidePrompt();
	}

     /**
     * 支撑alert的js回调接口
     */
    @Override  
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) { 
    	return super.onJsAlert(view, url, message, result);
    }
    

     /**
     * 更新web缓存的数量
     */
	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
		// The new quota is twice the storage the cache now needs; for example, requiredStorage of
		// 5 MB gives a 10 MB quota.
		quotaUpdater.updateQuota(requiredStorage * 2);
	}
	
	
	/**
	 * 标题控制
	 * @param view
	 * @param title
	 */
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// With a null listener, titles are simply not reported.
		if (titleListener != null) {
			titleListener.onTitleChanged(title);
		}
	}
	
	/**
	 * Receives each title the page reports.
	 */
	public interface TitleListener {
		public void onTitleChanged(String title);
	}
	
	
}
