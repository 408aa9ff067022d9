/*
 * Splash screen. It goes full screen, initialises the global setting helpers with the offline
 * company code, shows a logo image that is valid only for a time window, and plays a start
 * animation handled by StartAnimationListener. It also loads stored users and resets push state.
 * Server replies decide where to go next. A good status-17 reply stores the login data and
 * requests home pictures. The status-83 reply opens MainActivity whether it succeeds or fails. Any
 * other failure shows the message and opens LoginActivity.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.HomeMovingPictureBeen;
import talvifen.core.entity.been.UserLoginBeen;
import talvifen.core.entity.helper.AppFrameResponseHelper;
import talvifen.core.entity.helper.GlobalSettingHelper;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.db.model.StartAppUrlImgMode;
import talvifen.toyota.db.model.UserMode;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.activity.base.BaseActivity;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.ui.data.UserStore;

import com.calrato.ljssp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ToyotaActivity extends BaseActivity {
	Handler handler = new Handler();
	private ImageView logoView;
	List<UserMode> userModes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before any content is set, so it comes ahead of
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// 全屏显示,隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		GlobalSettingHelper.init(
				OfflineStatus.companyCode,
				"1", "", "3");
		AppFrameResponseHelper.init(
				OfflineStatus.companyCode,
				"1", "", "3");
		View viewLogo = LayoutInflater.from(this).inflate(
				R.layout.start_app_layout, null);
		this.setContentView(viewLogo);

		initLogo();
		Animation alphaAnimation = AnimationUtils.loadAnimation(this,
				com.baidu.navisdk.R.anim.nsdk_anim_cycle_interpolator);
		viewLogo.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new StartAnimationListener(this));
	}

	private void initLogo() {
		logoView = (ImageView) this.findViewById(R.id.start_logo_img);
		// 读取用户保存数据
		userModes = UserStore.findAllUsers();
		PushIdHelper.findPushId();
		// Each launch saves the push state as "0". A good login reply later updates it to "1".
		PushIdHelper.savePushId(null, "0");
		// Resets the stored "MyPushMessageReceiver" counter to 0 on every launch.
		PreferenceHelper.putInt("MyPushMessageReceiver", 0);

		StartAppUrlImgMode mode = DataSupport.findLast(StartAppUrlImgMode.class);
		// The stored times are compared in seconds, so milliseconds are divided by 1000. The logo
		// is swapped only strictly between the two bounds. For example, with bounds 100 and 200, a
		// time of 150 loads the URL, while 200 keeps the layout's own image.
		long currentTime = System.currentTimeMillis() / 1000;
		if (mode != null
				&& (mode.getEfficientTime() < currentTime && currentTime < mode
						.getExpireTime())) {
			// 设置加载图片的配置项 ,优先读取缓存提升速度
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory().cacheOnDisc().build();
			ImageLoader.getInstance().displayImage(mode.getUrl(), logoView,
					options);
		}
	}

	@Override
	public void onSuccess(Response networkResponse) {
		switch (networkResponse.status) {
		case 17:
				// Any code other than "0" goes to onFailed. For status 17 that falls into the
				// default branch, which sends the user to LoginActivity.
				if (networkResponse.code.equals("0")) {
					UserLoginBeen.getInstance().setData(
							((UserLoginBeen) networkResponse.data).getData());
					PushIdHelper.updatePushId(
							null, "1");
					// 取HomeMovingPicturesJson值
					ApiRequests.requestHomeMovingPicture(
							this,
							CoreConfig.listUserLoginData.get(0).getTerminalid());
				} else {
					onFailed(networkResponse);
				}

			break;
		case 83:
			if (networkResponse.code.equals("0")) {
				// 保存返回的数据data
				HomeMovingPictureBeen.getInstance().setData(
						((HomeMovingPictureBeen) networkResponse.data).getData());

				Mode4Data.getSetupMode(
						CoreConfig.listUserLoginData.get(0).getUserid(), "1", "1", 1);

				startActivity(new Intent(this, MainActivity.class));
				finish();
			} else {
				onFailed(networkResponse);
			}
			break;
		}
	}

	@Override
	public void onFailed(Response networkResponse) {
		switch (networkResponse.status) {
		// A failed home-picture reply does not stop startup: it opens MainActivity just as the
		// success path does.
		case 83:
			Mode4Data.getSetupMode(
					CoreConfig.listUserLoginData.get(0).getUserid(), "1", "1",
					1);
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		default:
			Toast.makeText(getApplicationContext(),
					networkResponse.message,
					Toast.LENGTH_LONG).show();

			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		}

	}

}
