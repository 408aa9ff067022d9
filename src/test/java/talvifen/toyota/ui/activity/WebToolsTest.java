package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.braratra.jsbridge.BridgeHolder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.WebRoutes;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.util.Constants;
import talvifen.toyota.zxing.activity.MipcaActivityCapture;
import talvifen.toyota.zxing.camera.CameraManager;

import com.calrato.ljssp.R;

/** Web page placeholders, the shop's page bridge and share, QR scanning and the second-hand car screen. */
@RunWith(RobolectricTestRunner.class)
public class WebToolsTest {

	private BackendServer server;
	private Intent home;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		home = ProfileTestSupport.logInUser();
		// a silent phone: the scanner doesn't beep (the player's file can't be opened here)
		((android.media.AudioManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A home banner's page: the session's placeholders are filled before it loads. */
	@Test
	public void webPageFillsPlaceholders() throws Exception {
		String page = Constants.ServerSettings.webHost() + "/Activity/1?t=#terminalId#&k=#token#&c=#companyCode#";
		WebViewActivity web = open(WebViewActivity.class, new Intent().putExtra("WebView", page));
		waitUntil(() -> shadowOf(web.webView).getLastLoadedUrl() != null);
		assertEquals(Constants.ServerSettings.webHost() + "/Activity/1?t="
				+ CoreConfig.listUserLoginData.get(0).getTerminalid() + "&k=" + CoreConfig.login.getToken() + "&c=DEMO",
				shadowOf(web.webView).getLastLoadedUrl());

		// a link to another site opens in the browser, without the session's values
		assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "https://example.org/x?k=#token#"));
		assertEquals("https://example.org/x?k=#token#", shadowOf(web).getNextStartedActivity().getDataString());
	}

	/** A home tab whose navigation url is a web page: the module invoker gives a web fragment that fills and loads it. */
	@Test
	public void webTabLoadsPage() throws Exception {
		android.support.v4.app.FragmentActivity home = org.robolectric.Robolectric
				.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
		String page = Constants.ServerSettings.webHost() + "/News/Index?terminalId=#terminalId#";
		WebViewFragment tab = com.qz.dynamicframe.common.ModuleCaller.invoke(home, page, "mainAction", "资讯");
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		waitUntil(() -> shadowOf(tab.webView).getLastLoadedUrl() != null);
		assertEquals(page.replace("#terminalId#", CoreConfig.listUserLoginData.get(0).getTerminalid()),
				shadowOf(tab.webView).getLastLoadedUrl());
	}

	/** Home's shop element: the shop page from the server, its bridge: ready shows share, share data shares, user info goes to the page. */
	@Test
	public void shopBridgeSharesAndSendsUserInfo() throws Exception {
		BoutiqueShopActivity shop = open(BoutiqueShopActivity.class, fromHome(home, "精品商城"));
		WebView view = shop.webView;
		waitUntil(() -> shadowOf(view).getLastLoadedUrl() != null);
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("http://127.0.0.1:8060/BoutiqueShop/Index"));
		BridgeHolder js = (BridgeHolder) shadowOf(view).getJavascriptInterface("androidJS");

		js.webReady();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, shop.shareButton.getVisibility());
		js.shareData("http://127.0.0.1:8060/BoutiqueShop/Item/3", "机油", "保养机油", "");
		waitForToast("SINA 分享失败啦");

		js.getUserInfo();
		waitUntil(() -> shadowOf(view).getLastLoadedUrl().contains("userInfoReady"));
		assertTrue(shadowOf(view).getLastLoadedUrl().contains("13800000001"));
	}

	/** The 4S page's scan: a camera frame with a QR code binds the device; a typed code of another user's device is refused. */
	@Test
	public void scanBindsDevice() throws Exception {
		ScanQRCodeActivity scan = open(ScanQRCodeActivity.class);
		type(scan, R.id.qrcode_input, "QZ20482");
		click(scan, R.id.qrcode_submit);
		TextView error = (TextView) scan.findViewById(R.id.qrcode_error);
		waitUntil(() -> "设备已被绑定".equals(error.getText().toString()));

		showCode(scan, "QZ20481");
		waitUntil(scan::isFinishing);
		assertEquals(12, shadowOf(scan).getResultCode());
		assertEquals("1001", WebRoutes.state(server).devices.get("QZ20481"));
	}

	/** The 4S page's web shop: its page from the server, loaded with the user's profile. */
	@Test
	public void webShopLoadsWithProfile() throws Exception {
		Web4BoutiqueShopActivity shop = open(Web4BoutiqueShopActivity.class);
		waitUntil(() -> shadowOf(shop.getWebView()).getLastLoadedUrl() != null);
		String url = shadowOf(shop.getWebView()).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:8060/WebShop/Index?terminalId="));
		assertTrue(url, url.contains("&telephone=13800000001"));
	}

	/** A car's device binding: the scanned code binds the device to that car. */
	@Test
	public void scanBindsDeviceToCar() throws Exception {
		MipcaActivityCapture scan = open(MipcaActivityCapture.class,
				new Intent().putExtra("CarId", "1").putExtra("target", "WisdomStartBindActivity"));
		showCode(scan, "QZ20481");
		waitUntil(scan::isFinishing);
		assertEquals("QZ20481", WebRoutes.state(server).carDevices.get("1"));
	}

	/** Shows the camera a frame holding this QR code. */
	private static void showCode(ScanQRCodeActivity scan, String text) throws Exception {
		scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
		Field f = CameraManager.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(CameraManager.get());
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		byte[] yuv = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				yuv[y * size.width + x] = x < qr.getWidth() && qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(yuv);
	}

	/** Home's second-hand car element: the valuation runs to its price, and the tabs switch fragments. */
	@Test
	public void secondHandCarValuation() throws Exception {
		SecondHandCarActivity car = open(SecondHandCarActivity.class, fromHome(home, "二手车"));
		ValuationsSoldFragment sold = (ValuationsSoldFragment) car.getFragmentManager().findFragmentById(R.id.content);
		sold.soldView.getSoldLayout().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, sold.soldView.getRootView().findViewById(R.id.lv_valuations_sold_result).getVisibility());
		assertTrue(sold.soldView.getPriceText().getText().toString().startsWith("126.87万元"));

		click(car, R.id.main_4s_serve_layout);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sold.isHidden());
		assertTrue(car.getFragmentManager().findFragmentById(R.id.content) != null);
	}
}
