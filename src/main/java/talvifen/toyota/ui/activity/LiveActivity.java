/*
 * Plays a live stream in an IjkVideoView and keeps the screen on while it is open. onCreate builds
 * the stream address from intent extras and starts playback, and the button handlers pause,
 * resume, reopen or switch full screen on that same view. onStop starts a keep-alive task and
 * releases the player, so onRestart has to set the stored address again before it starts.
 */
package talvifen.toyota.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.response.Response;
import talvifen.toyota.live.IjkVideoView;
import talvifen.toyota.ui.activity.base.BaseActivity;

import com.calrato.ljssp.R;

public class LiveActivity extends BaseActivity {

	private static final String TAG = LiveActivity.class.getSimpleName();
	RelativeLayout.LayoutParams originalLayoutParams;
	IjkVideoView videoView;
	String url = talvifen.core.net.util.Constants.ServerSettings.host.replaceFirst("^http(://[^:/]+).*", "rtmp$1:1935/live/");
	String deviceCode;
	private String action;
	String channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		videoView = (IjkVideoView) this.findViewById(R.id.live_video_view);
		videoView.setPlaceholderImage(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_tollgate_s);
		String url_intent = getIntent().getStringExtra("url");
		deviceCode = getIntent().getStringExtra("deviceCode");
		action = getIntent().getStringExtra("action");
		channel = getIntent().getStringExtra("channel");
		// A passed-in base url replaces the default one; the device code is appended to either
		if (url_intent != null && !"".equals(url_intent)) {
			url = url_intent;
		}
		// The device code becomes the last path segment; if that extra is missing, Java string
		// concatenation appends the text null.
		url = url + deviceCode;
		videoView.setVideoPath(url);
		videoView.start();
	}

	/**
	 * Chooses pause or play from the player's current state and relabels the button with the
	 * action the next tap will take.
	 */
	public void toggle(View view) {
		Button v = (Button)view;
		if (videoView.isPlaying()) {
			videoView.pause();
			v.setText("播放");
		}
		else{
			videoView.start();
			v.setText("暂停");
		}
	}
	/**
	 * Sets the same address again and starts, so the stream is reopened rather than resumed.
	 */
	public void refresh(View view) {
		videoView.setVideoPath(url);
		videoView.start();
	}
	public void fullScreen(View view) {
		Button v = (Button)view;
		if (videoView.isFullScreen()) {
			videoView.exitFullScreen(this);
			v.setText("全屏");
		}
		else{
			videoView.fullScreen(this);
			v.setText("切屏");
		}
	}
	
	public void liveQuit(View view) {
		this.finish();
	}

	private void fullScreen() {
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(width, height);
		originalLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		videoView.setLayoutParams(rParams);
		videoView.refreshLayout();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int orientation = newConfig.orientation;
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// Back first leaves full screen, and only closes the activity when playback is already in
		// its normal layout.
		if (videoView.isFullScreen()) {
			videoView.exitFullScreen(this);
		} else super.onBackPressed();
	}

	@Override
	protected void onStop() {
		// The keep-alive task runs on a new thread, so it keeps going after release(true) has
		// dropped the player.
		startKeepAlive();
		super.onStop();
		videoView.release(true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		videoView.setVideoPath(url);
		videoView.start();
	}
	
	private void startKeepAlive() {
		new Thread(new LiveActionTask(this)).start();
	}

	@Override
	public void onSuccess(Response<BestBeen> response) {
		
	}

	@Override
	public void onFailed(Response<BestBeen> response) {
		
	}
	
}
