/*
 * On start, the Application stores itself in a static field. onCreate copies the server host and
 * push path strings into the shared server settings, initialises LitePal, and sets up the image
 * loader with an unlimited disk cache. The debug flag and the name are static and shared across
 * the process. ready and resendOnConnect are plain per-instance flags.
 */
package talvifen.core.app;

import org.litepal.LitePal;

import com.galnevel.oitez.carrecorder.MainApplication;

/**
 * 全局 Application: 供各模块取得应用实例, 并保存推送连接状态与调试开关
 */
public class CoreApplication extends MainApplication {
	private static CoreApplication app;
	private static boolean debugMode;
	private static String hessianName;

	/** 推送连接可收发 */
	private boolean ready;
	/** 连接后需要重新发送登录包 */
	private boolean resendOnConnect;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned after super.onCreate, so code that runs during the parent's onCreate still gets
		// null from getApp.
		app = this;
		talvifen.core.net.util.Constants.ServerSettings.host = getString(talvifen.core.R.string.server_host);
		talvifen.core.net.util.Constants.ServerSettings.path = getString(talvifen.core.R.string.push_host);
		LitePal.initialize(this);
		// 图片缓存目录: 设置页按此目录计算并清除缓存
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this).diskCache(
						new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(
								com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(this, "imageloader/Cache"))).build());
	}

	public static CoreApplication getApp() {
		return app;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setHessianName(String name) {
		hessianName = name;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isResendOnConnect() {
		return resendOnConnect;
	}

	public void setResendOnConnect(boolean resendOnConnect) {
		this.resendOnConnect = resendOnConnect;
	}
}
