/*
 * Base for screens that show a web page under the action bar with pull-to-refresh. onCreate finds
 * the required WebView and PullToRefreshLayout, configures storage, caching and JavaScript, and
 * installs ChromeClient for page titles and ProgressWebViewClient for progress and error pages.
 * onActivityResult turns a camera or gallery result into a compressed image file and passes the
 * resulting Uri to the page's pending upload callback. Subclasses supply the layout, load pages,
 * and may override getHandler, createWebViewCallback or onRefresh.
 */
package talvifen.toyota.ui.activity.base;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import talvifen.core.entity.been.BestBeen;
import talvifen.toyota.ui.view.pullrefresh.PullToRefreshLayout;
import talvifen.toyota.util.BitmapUtil2;
import talvifen.toyota.util.Logger;
import talvifen.toyota.util.NetworkUtils;

import com.calrato.ljssp.R;

import java.io.File;

public abstract class BaseWebViewActivity extends BaseActionBarActivity implements
		PullToRefreshLayout.PullToRefreshListener {
	/**
	 * Uri handed to the upload callback after a camera result (request code 2), so it must be set
	 * before that result arrives.
	 */
	Uri imageUri;

	/**
	 * Target directory passed to BitmapUtil2.compressImageToFile for both camera and gallery
	 * images.
	 */
	String uploadDir = "";

	/**
	 * Path of the camera photo; handleCameraResult builds a File from it, so it must be non-null
	 * when a request code 2 result comes back.
	 */
	String cameraImagePath;

	/**
	 * Pending file chooser callback; onActivityResult answers it once and then clears it.
	 */
	ValueCallback<Uri> uploadCallback;

	/**
	 * 负载的WEBVIEW
	 */
	WebView webView;
	/**
	 * 下拉刷新
	 */
	private PullToRefreshLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate builds the layout, so the lookups below depend on running after it.
		super.onCreate(savedInstanceState);

		webView = (WebView) findViewById(R.id.activity_webView1);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.main_home_refresh_view);

		// Both views are required; a layout without either id fails here instead of later with a
		// null reference.
		if (webView == null) {
			throw new RuntimeException("必须有一个webview的ID是activity_webView1");
		}
		if (refreshLayout == null) {
			throw new RuntimeException(
					"必须有一个PullToRefreshLayout的ID是main_home_refresh_view");
		}

		refreshLayout.setOnRefreshListener(this);

		// Keeps the bar's progress hidden until the first page load starts.
		hideActionBar();

		this.configureWebSettings();

		this.initChromeClient();

		this.initWebViewClient();

	}

	@Override
	protected View.OnClickListener getBackClickListener() {
		return new BackClickListener(BaseWebViewActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置webSetting
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void configureWebSettings() {
		/** WebSettings 主要处理WebView的样式 **/
		WebSettings settings = webView.getSettings();
		settings.setDatabaseEnabled(true);// 设置是否开启数据库存储API权限
		// The same private app directory serves both the web database and the geolocation data.
		String databasePath = this.getDir("database", Context.MODE_PRIVATE)
				.getPath();
		settings.setGeolocationDatabasePath(databasePath);// 设置定位的数据库路径
		settings.setDatabasePath(databasePath);// 设置数据库路径
		settings.setGeolocationEnabled(true);// 设置是否开启定位功能
		settings.setDomStorageEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes for the application cache.
		settings.setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓存大小
		settings.setAllowContentAccess(true);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setLightTouchEnabled(true);
		settings.setLoadsImagesAutomatically(true);

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 这里设置为false，能屏蔽掉 window.open，
																// 避免页面上弹出广告
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setDefaultTextEncodingName("UTF-8");
      String cachePath = getFilesDir().getAbsolutePath() + "/webcache";
      Logger.info("cachePath", cachePath);
      settings.setAppCachePath(cachePath);
      settings.setAppCacheEnabled(true); // 启动缓存机制

		Logger.info("databasepath", settings.getDatabasePath());
		// The cache mode is chosen once, in onCreate. When online, pages follow normal HTTP
		// caching. When offline, pages use cached copies even if stale and go to the network only
		// when nothing is cached.
		if (NetworkUtils.isNetworkAvailable(this)) {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

	}

	private void initChromeClient() {
		ChromeClient chromeClient = new ChromeClient(new ChromeTitleListener(
				BaseWebViewActivity.this));
		webView.setWebChromeClient(chromeClient);
	}

	private void initWebViewClient() {
		// Goes through getHandler, so overriding getHandler or createWebViewCallback changes the
		// client installed here.
		webView.setWebViewClient(this.getHandler());
	}

	@NonNull
	public ProgressWebViewClient getHandler() {
		return new ProgressWebViewClient(createWebViewCallback());
	}

	@NonNull
	public ProgressWebViewClient.ProgressListener createWebViewCallback() {
		return new WebViewProgressHandler(this);
	}

	public void addJsInterface(Object object) {
		// Exposes the object to page JavaScript under the global name wst; the page sees it from
		// the next load onward.
		webView.addJavascriptInterface(object, "wst");
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/**
	 * 清除历史记录
	 */
	public void clearWebHistory() {
		webView.clearHistory();
	}

	public WebView getWebView() {
		return webView;
	}

	@Override
	public void onSuccess(talvifen.core.net.response.Response<BestBeen> response) {
		
	}

	@Override
	public void onFailed(talvifen.core.net.response.Response<BestBeen> response) {
		
	}

	/**
	 * 获取刷新布局
	 */
	public PullToRefreshLayout getRefreshLayout() {
		return refreshLayout;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (uploadCallback != null) {
			Uri result = null;
			// 2：拍照，3：从相册选择
			if (requestCode == 2 && resultCode == RESULT_OK) {
				handleCameraResult();
				result = imageUri;
			} else if (requestCode == 3 && resultCode == RESULT_OK && intent != null) {
				result = this.getImageUri(intent);
			}
			// A cancelled or unmatched result leaves result null, and it is still delivered so the
			// chooser gets an answer. Clearing the callback afterwards keeps a later result from
			// reusing it.
			uploadCallback.onReceiveValue(result);
			uploadCallback = null;
		}

	}

	private void handleCameraResult() {
		// Registers the photo with the media store, then writes a compressed copy into uploadDir;
		// the page receives imageUri rather than the compressed copy.
		File cameraImage = new File(cameraImagePath);
		addImageToGallery(cameraImage);
		BitmapUtil2.compressImageToFile(cameraImage.getPath(), uploadDir);
	}

	private void addImageToGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private Uri getImageUri(Intent intent) {
		Uri result = null;
		String[] pojo = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(intent.getData(), pojo, null, null, null);
		if (cursor == null) {
			Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
			return null;
		}
		int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		String path = null;
		// A missing column or an empty cursor leaves path null, which falls through to the
		// unsupported-format toast.
		if (columnIndex >= 0 && cursor.moveToFirst())
			path = cursor.getString(columnIndex);
		// Only these four spellings pass: photo.jpg and PHOTO.JPG are accepted, while photo.Jpg or
		// photo.jpeg are rejected and null is returned.
		if (path != null
				&& (path.endsWith(".png") || path.endsWith(".PNG")
						|| path.endsWith(".jpg") || path.endsWith(".JPG"))) {
			result = Uri.fromFile(BitmapUtil2.compressImageToFile(path,
					uploadDir));
		} else {
			Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

}
