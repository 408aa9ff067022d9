package talvifen.toyota.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static talvifen.toyota.ui.activity.ProfileTestSupport.*;
import static talvifen.toyota.ui.activity.ServerTestSupport.*;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.calrato.ljssp.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.ProfileRoutes;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.db.model.entity.Mode4Data;

/** The settings screen, opened from the "my" tab: switches, cache, version check, invite, feedback, enterprise code. */
@RunWith(RobolectricTestRunner.class)
public class SetupSettingsTest {
	private BackendServer server;
	/**
	 * The intent that the my tab starts; it is reused to open the settings screen again as a new
	 * instance.
	 */
	private Intent toSetup;
	private SetupActivity setup;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		logInUser();
		toSetup = fromMyInfo(R.id.my_set_rv);
		assertEquals(SetupActivity.class.getName(), toSetup.getComponent().getClassName());
		setup = open(SetupActivity.class, toSetup);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads the stored setup value with operation number op for the first logged-in user's id.
	 */
	private static String setting(int op) {
		return Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(), null, null, op);
	}

	@Test
	public void switchesAreStoredForTheUser() {
		// Setting 2 starts as "1", and one tap on its switch makes it "2".
		assertEquals("1", setting(2));
		click(setup, R.id.sbtn_get_pup);
		click(setup, R.id.sbtn_not_wifi_down);
		assertEquals("2", setting(2));
		assertEquals("2", setting(3));
		// A fresh screen starts from the stored "2", and one tap turns it back to "1", so the
		// value carries over to a new instance.
		click(open(SetupActivity.class, toSetup), R.id.sbtn_get_pup);
		assertEquals("1", setting(2));
	}

	@Test
	public void clearingTheCacheEmptiesTheImageCache() throws Exception {
		// The cache folder in the app's own storage; the loader is pointed at it below.
		File dir = StorageUtils.getOwnCacheDirectory(setup, "imageloader/Cache");
		// the loader is one per JVM, set up by the first test's app, whose data folder differs from this one's
		ImageLoader.getInstance().destroy();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(setup).diskCache(new UnlimitedDiskCache(dir)).build());
		// A 2048-byte file, which the screen shows as 2048 / 1024 = 2.00KB.
		try (FileOutputStream out = new FileOutputStream(new File(dir, "cached.png"))) {
			out.write(new byte[2048]);
		}
		// The screen is reopened so that its size label is computed after the file exists.
		setup = open(SetupActivity.class, toSetup);
		TextView size = (TextView) setup.findViewById(R.id.set_up_rem_img_cache_size_txt);
		assertEquals("2.00KB", size.getText().toString());
		click(setup, R.id.rl_rem_cache);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("缓存已清除");
		// The same label reads 0B once the confirmed clear has finished.
		assertEquals("0B", size.getText().toString());
	}

	@Test
	public void versionCheckOffersOnlyANewerVersion() throws Exception {
		click(setup, R.id.rl_version);
		// With no newer version published, the check shows only its progress dialog, which is now
		// closed.
		waitUntil(() -> server.asked("/iov-user-center-web/manager/upgrade") == 1 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(ProgressDialog.class, ShadowDialog.getLatestDialog().getClass());

		// Publishes version code 2, named 2.0, with its note; the dialog message joins the name
		// and the note with a newline.
		ProfileRoutes.publish(server, 2, "2.0", "修复已知问题");
		click(setup, R.id.rl_version);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("2.0\n修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming starts a view of the server's apk link, whose file name carries the version
		// code 2.
		assertEquals(server.url() + "/download/ljssp-2.apk", waitForNext(setup).getDataString());
	}

	@Test
	public void inviteOpensTheShareBoard() throws Exception {
		click(setup, R.id.rl_to_friend);
		// no share platform is reachable here: the stand-in reports the share as failed
		waitForToast("SINA 分享失败啦");
	}

	@Test
	public void feedbackIsSentToTheServer() throws Exception {
		click(setup, R.id.rl_feedback);
		FeedBackActivity feedback = open(FeedBackActivity.class, waitForNext(setup));
		// Sending with an empty field only brings the prompt toast.
		clickText(feedback, "发送");
		waitForToast("请输入反馈内容");
		type(feedback, R.id.feedback_edit, " 希望增加夜间模式 ");
		clickText(feedback, "发送");
		waitUntil(() -> ShadowDialog.getLatestDialog().getClass() != ProgressDialog.class);
		assertEquals("反馈成功，感谢您的意见", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(talvifen.core.R.id.textView1)).getText().toString());
		// The server keeps the text with the spaces around it trimmed off.
		assertEquals(java.util.Arrays.asList("希望增加夜间模式"),
				ProfileRoutes.feedbackOf(server, CoreConfig.listUserLoginData.get(0).getUserid()));
	}

	@Test
	public void enterpriseCodeFromSettingsClosesTheScreen() throws Exception {
		// The code is cleared first, so only the code set below can make it DEMO.
		PreferenceHelper.putString("EnterpriseCode", "");
		click(setup, R.id.rl_set_enterprise_code);
		Intent intent = waitForNext(setup);
		// This extra tells the code screen that it was opened from settings.
		assertEquals("SetupActivity", intent.getStringExtra("ToActivity"));
		SetEnterpriseCodeActivity code = open(SetEnterpriseCodeActivity.class, intent);
		type(code, R.id.set_enterprise_edit_code, "NOPE");
		click(code, R.id.set_enterprise_commit_linear);
		waitForToast("企业编号不存在");
		type(code, R.id.set_enterprise_edit_code, "TY001");
		click(code, R.id.set_enterprise_commit_linear);
		waitUntil(code::isFinishing);
		assertEquals("DEMO", PreferenceHelper.getString("EnterpriseCode", null));
		// Opened from settings, the code screen only finishes and starts no login screen, unlike
		// on first start.
		assertEquals(null, shadowOf(code).getNextStartedActivity());
	}
}
