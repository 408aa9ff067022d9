package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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
	private Intent home;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		home = ProfileTestSupport.logInUser();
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
		((AudioManager) page.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		ScanQRCodeActivity scanner = open(ScanQRCodeActivity.class, scan);
		scanner.handleDecode(new Result("QZ20481", null, null, BarcodeFormat.QR_CODE), null);
		waitUntil(scanner::isFinishing);
		shadowOf(page).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals("http://QZ20481", web(page).getLastLoadedUrl());

		// only the server's own pages get the phone's location
		boolean[] allowed = new boolean[2];
		web(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:8060", (o, allow, keep) -> allowed[0] = allow);
		web(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org", (o, allow, keep) -> allowed[1] = allow);
		assertTrue(allowed[0]);
		assertFalse(allowed[1]);

		wst.uploadImage("2");
		Intent upload = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals("2", upload.getStringExtra("type"));
		shadowOf(page).receiveResult(upload, 13, new Intent().putExtra("type", "2").putExtra("json", "{\"state\":0}"));
		assertEquals("javascript:uploadResult({\"state\":0},2)", web(page).getLastLoadedUrl());
	}

	/** A page that starts again keeps its one record button, a tap on it opens the records, and a shared page shows 分享 on it. */
	@Test
	public void recordButtonStaysOneAndOpensTheRecords() throws Exception {
		DoorMaintenanceActivity page = open(DoorMaintenanceActivity.class,
				new Intent().putExtra("ToActivity", "Maintenance"));
		String url = web(page).getLastLoadedUrl();
		web(page).getWebViewClient().onPageStarted(page.getWebView(), url, null);
		web(page).getWebViewClient().onPageStarted(page.getWebView(), url, null);
		ArrayList<View> buttons = new ArrayList<>();
		page.actionBar.findViewsWithText(buttons, page.getString(com.calrato.ljssp.R.string.door_maintenance_record_text),
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, buttons.size());
		buttons.get(0).performClick();
		assertEquals("http://127.0.0.1:8060/BusinessAppointment/AppointmentRecord?terminalId="
				+ CoreConfig.listUserLoginData.get(0).getTerminalid(), web(page).getLastLoadedUrl());

		// the hidden button shows again for a page that asks to be shared, and shares it
		web(page).getWebViewClient().onPageStarted(page.getWebView(), url.replace("IsRecord", "IsShare"), null);
		TextView share = (TextView) buttons.get(0);
		assertEquals(page.getString(com.calrato.ljssp.R.string.share_txt), share.getText().toString());
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		waitForToast("SINA 分享失败啦");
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
	}

	/** Home's pay element: the pay entry among the web pages; its pay link ends unpaid and the callback page is told. */
	@Test
	public void payPageFromHomeEndsUnpaid() throws Exception {
		PayWebWiewActivity pay = open(PayWebWiewActivity.class, fromHome(home, "在线支付"));
		ShadowWebView web = shadowOf(pay.getWebView());
		assertTrue(web.getLastLoadedUrl().startsWith("http://127.0.0.1:8060/paymanager/pay/enterPay.do?"));
		web.getWebViewClient().shouldOverrideUrlLoading(pay.getWebView(),
				Constants.ServerSettings.host + "/paymanager/act/execute.do?act=alipayclient&orderNo=A001");
		waitUntil(() -> web.getLastLoadedUrl().contains("/result.do?"));
		assertEquals("http://127.0.0.1:8060/paymanager/pay/result.do?orderNo=A001&code=4000&msg="
				+ java.net.URLEncoder.encode("支付服务不可用", "UTF-8"), web.getLastLoadedUrl());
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

	/** Home's live element: its device's stream on the host setting, and leaving reports the action to the server. */
	@Test
	public void liveVideoReportsLeaving() throws Exception {
		ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class, fromHome(home, "行车直播")).setup();
		assertEquals("rtmp://127.0.0.1:1935/live/QZ20481", c.get().url);
		c.pause().stop();
		waitUntil(() -> !WebRoutes.state(server).actions.isEmpty());
		assertTrue(WebRoutes.state(server).actions.get(0).endsWith(":QZ20481:1:11"));
		// on return the stream is opened again; the stand-in player, having no decoder, answers with its error dialog
		ShadowDialog.reset();
		c.restart().start().resume();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
	}

	/** Home's log element: the screen shows the text its broadcast sends. */
	@Test
	public void logScreenShowsBroadcastText() throws Exception {
		ShowLogActivity log = open(ShowLogActivity.class, fromHome(home, "运行日志"));
		log.sendBroadcast(new Intent("talvifen.toyota.ui.activity.showLog").putExtra("data", "a1"));
		log.sendBroadcast(new Intent("talvifen.toyota.ui.activity.showLog").putExtra("data", "b2"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("a1b2", ((TextView) log.findViewById(com.calrato.ljssp.R.id.tv_show_log)).getText().toString());
	}
}
