package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;
import backend.WebRoutes;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.util.Constants;
import talvifen.toyota.web.WebInterfaceHelper;

/** Server web pages with their JS interface, in-page payment, image upload, live video and the log screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		ProfileTestSupport.logInUser();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static ShadowWebView web(DoorMaintenanceActivity a) {
		return shadowOf(a.getWebView());
	}

	/** Home's maintenance button: the booking page on the host setting's :8060; the page's scan and upload come back to it. */
	@Test
	public void serverPageScansAndUploads() throws Exception {
		DoorMaintenanceActivity page = open(DoorMaintenanceActivity.class,
				new Intent().putExtra("ToActivity", "Maintenance"));
		String tid = CoreConfig.listUserLoginData.get(0).getTerminalid();
		assertEquals("http://127.0.0.1:8060/BusinessAppointment/index?terminalId=" + tid + "&appointmentKind=0&IsRecord=1",
				web(page).getLastLoadedUrl());
		WebInterfaceHelper wst = (WebInterfaceHelper) web(page).getJavascriptInterface("wst");

		wst.scanQRCode();
		Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(ScanQRCodeActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(page).receiveResult(scan, 12, new Intent().putExtra("result", "127.0.0.1:8060/Shop/1"));
		assertEquals("http://127.0.0.1:8060/Shop/1", web(page).getLastLoadedUrl());

		wst.uploadImage("2");
		Intent upload = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals("2", upload.getStringExtra("type"));
		shadowOf(page).receiveResult(upload, 13, new Intent().putExtra("type", "2").putExtra("json", "{\"state\":0}"));
		assertEquals("javascript:uploadResult({\"state\":0},2)", web(page).getLastLoadedUrl());
	}

	/** A pay link on a page: the order comes from the server, Alipay answers unpaid and the callback page is told so. */
	@Test
	public void inPagePaymentEndsUnpaid() throws Exception {
		DoorMaintenanceActivity page = open(DoorMaintenanceActivity.class,
				new Intent().putExtra("ToActivity", "Maintenance"));
		WebView view = page.getWebView();
		String pay = Constants.ServerSettings.host + "/paymanager/act/execute.do?act=alipayclient&orderNo=";
		assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(view, pay + "A001"));
		waitUntil(() -> web(page).getLastLoadedUrl().contains("&code="));
		assertEquals("http://127.0.0.1:8060/paymanager/pay/result.do?orderNo=A001&code=4000&msg="
				+ java.net.URLEncoder.encode("支付服务不可用", "UTF-8"), web(page).getLastLoadedUrl());

		// a paid order is refused by the server and the page gets its message, no payer is called
		web(page).getWebViewClient().shouldOverrideUrlLoading(view, pay + "A002");
		waitUntil(() -> web(page).getLastLoadedUrl().contains("A002"));
		assertTrue(web(page).getLastLoadedUrl().endsWith("orderNo=A002&code=-1&msg="
				+ java.net.URLEncoder.encode("订单已支付", "UTF-8")));

		// WeChat isn't here: the request isn't sent and the page is told the payment failed
		web(page).getWebViewClient().shouldOverrideUrlLoading(view, pay.replace("alipayclient", "wxpayWap") + "A001");
		waitForToast(page.getString(com.calrato.ljssp.R.string.toast_pay_err));
		// WeChat's answer screen is found under the app id's wxapi package
		assertEquals("com.zalvafen.car.net.wxapi.WXPayEntryActivity", page.getPackageManager().resolveActivity(
				new Intent().setClassName(page, "com.calrato.ljssp.wxapi.WXPayEntryActivity"), 0).activityInfo.targetActivity);

		PayWebWiewActivity test = open(PayWebWiewActivity.class);
		assertTrue(shadowOf(test.getWebView()).getLastLoadedUrl().startsWith(Constants.ServerSettings.host + "/paymanager/"));
	}

	/** The page's upload screen: a camera shot goes to the server and its answer back to the page. */
	@Test
	public void uploadsCameraImage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		UploadImgActivity up = open(UploadImgActivity.class, new Intent().putExtra("type", "1"));
		click(up, com.calrato.ljssp.R.id.carmerBtn);
		Intent camera = shadowOf(up).getNextStartedActivityForResult().intent;
		File shot = new File(up.photoPath);
		try (FileOutputStream out = new FileOutputStream(shot)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(up).receiveResult(camera, Activity.RESULT_OK, null);
		waitUntil(up::isFinishing);
		assertEquals(13, shadowOf(up).getResultCode());
		assertEquals("1", shadowOf(up).getResultIntent().getStringExtra("type"));
		assertTrue(shadowOf(up).getResultIntent().getStringExtra("json").contains("/upload/1.jpg"));
		assertEquals(1, WebRoutes.state(server).uploads.size());
	}

	/** The system's media store here: keeps the files it is told of as they are. */
	public static class Gallery extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return android.net.Uri.fromFile(new File(values.getAsString(MediaStore.Images.ImageColumns.DATA)));
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Live video: the stream on the host setting, and leaving reports the action to the server. */
	@Test
	public void liveVideoReportsLeaving() throws Exception {
		ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class,
				new Intent().putExtra("deviceCode", "D7").putExtra("channel", "2")).setup();
		assertEquals("rtmp://127.0.0.1:1935/live/D7", c.get().url);
		c.pause().stop();
		waitUntil(() -> !WebRoutes.state(server).actions.isEmpty());
		assertTrue(WebRoutes.state(server).actions.get(0).endsWith(":D7:2:11"));
	}

	@Test
	public void logScreenShowsBroadcastText() {
		ShowLogActivity log = open(ShowLogActivity.class);
		log.sendBroadcast(new Intent("talvifen.toyota.ui.activity.showLog").putExtra("data", "a1"));
		log.sendBroadcast(new Intent("talvifen.toyota.ui.activity.showLog").putExtra("data", "b2"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("a1b2", ((TextView) log.findViewById(com.calrato.ljssp.R.id.tv_show_log)).getText().toString());
	}
}
