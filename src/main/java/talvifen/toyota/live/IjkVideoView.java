/*
 * Surface view that owns one IjkMediaPlayer at a time and tracks two states: currentState, what
 * the player is doing, and targetState, what the caller last asked for. setVideoPath stores the
 * path and calls openVideo. openVideo releases any old player, builds and wires a new one, starts
 * asynchronous preparation and schedules a check message on the handler. The surface callbacks
 * attach or detach the display as the surface comes and goes, so a player can be opened before the
 * surface exists.
 */
package talvifen.toyota.live;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Live video (RTMP) on an ijkplayer. Playback starts once enough audio is cached
 * (CacheCheckHandler); errors show a dialog (VideoErrorListener).
 */
public class IjkVideoView extends SurfaceView implements SurfaceHolder.Callback {

	static final String TAG = "IjkVideoView";

	/** States: -1 error, 0 idle, 1 preparing, 3 playing, 4 paused. */
	int currentState;
	/**
	 * Last state asked for through start or pause. release(false) keeps it across a reopen, while
	 * release(true) resets it to 0.
	 */
	int targetState;
	int bufferPercentage;
	long savedPosition;
	IjkMediaPlayer mediaPlayer;
	MediaController mediaController;
	IMediaPlayer.OnCompletionListener userCompletionListener;
	IMediaPlayer.OnErrorListener userErrorListener;
	final Handler handler = new CacheCheckHandler(this);

	private String path;
	private SurfaceHolder surfaceHolder;
	private boolean fullScreen;
	private int normalWidth;
	private int normalHeight;

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setPlaceholderImage(int resId) {
		setBackgroundResource(resId);
	}

	public void setVideoPath(String path) {
		this.path = path;
		openVideo();
	}

	public void openVideo() {
		if (path == null) {
			return;
		}
		// Releasing with false drops the old player but keeps targetState, so a start requested
		// earlier still stands for the new player.
		release(false);
		mediaPlayer = new IjkMediaPlayer();
		mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
		// The completion listener is read here, so a listener set after this call only reaches the
		// next player opened.
		mediaPlayer.setOnCompletionListener(userCompletionListener);
		try {
			mediaPlayer.setDataSource(path);
		} catch (IOException e) {
			// A path the player rejects marks both states as error (-1), which keeps start and
			// pause from touching this player.
			currentState = -1;
			targetState = -1;
			return;
		}
		// With no surface yet, surfaceCreated attaches the display later.
		if (surfaceHolder != null) {
			mediaPlayer.setDisplay(surfaceHolder);
		}
		mediaPlayer.prepareAsync();
		currentState = 1;
		// The check goes out 500 ms after preparation starts, and release removes it if the player
		// goes away first.
		handler.sendEmptyMessageDelayed(100001, 500);
	}

	boolean isInPlaybackState() {
		// True for preparing (1), playing (3) and paused (4). False with no player, when idle (0)
		// or after an error (-1).
		return mediaPlayer != null && currentState != -1 && currentState != 0;
	}

	public void start() {
		// While preparing (1) the player is not started, and only targetState records the request.
		if (isInPlaybackState() && currentState != 1) {
			mediaPlayer.start();
			currentState = 3;
		}
		targetState = 3;
	}

	public void pause() {
		// A player that is preparing or not playing is left alone, but targetState still becomes
		// 4.
		if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentState = 4;
		}
		targetState = 4;
	}

	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	public void release(boolean clearTarget) {
		// Removing the pending check first means no queued 100001 message arrives after the player
		// is gone.
		handler.removeMessages(100001);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		currentState = 0;
		if (clearTarget) {
			targetState = 0;
		}
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void fullScreen(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ViewGroup.LayoutParams lp = getLayoutParams();
		// The current size is saved for exitFullScreen to restore. exitFullScreen must therefore
		// follow a fullScreen call, since until then the saved size is 0.
		normalWidth = lp.width;
		normalHeight = lp.height;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		setLayoutParams(lp);
		fullScreen = true;
	}

	public void exitFullScreen(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = normalWidth;
		lp.height = normalHeight;
		setLayoutParams(lp);
		fullScreen = false;
	}

	public void refreshLayout() {
		requestLayout();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaching here keeps the player from drawing to a destroyed surface; surfaceCreated
		// attaches the next one.
		surfaceHolder = null;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(null);
		}
	}
}
