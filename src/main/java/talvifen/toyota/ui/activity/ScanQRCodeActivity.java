/*
 * Lets the user bind a device by scanning a code with the camera or typing it in, then reports the
 * outcome. The camera opens only once the preview surface exists: onResume either calls initCamera
 * directly or registers for surfaceCreated, and initCamera creates the CaptureHandler that
 * getHandler exposes through CaptureCallback, with decoded results arriving in handleDecode. Both
 * a decoded code and a submitted manual code go through bindDevice, which shows a progress dialog
 * and sends a bind request; the ResponseCallback methods onSuccess and onFailed then either leave
 * the screen or show the error. onPause stops the handler and closes the camera driver, so each
 * resume starts the camera afresh.
 */
package talvifen.toyota.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActivity;
import talvifen.toyota.util.Logger;
import talvifen.toyota.zxing.camera.CameraManager;
import talvifen.toyota.zxing.activity.CaptureCallback;
import talvifen.toyota.zxing.decoding.CaptureHandler;
import talvifen.toyota.zxing.decoding.InactivityTimer;
import talvifen.toyota.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Vector;

/**
 * 信任码扫描界面
 */
public class ScanQRCodeActivity extends BaseActivity implements Callback, OnClickListener, ResponseCallback, CaptureCallback {
	/**
	 * Null whenever the camera is not running: set by initCamera only if still null, cleared in
	 * onPause after quitSynchronously.
	 */
	CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether to open
	 * the camera now or wait for the surface callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats; // 用于存储图片格式的集合
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on every resume: false when the ringer mode is silent or vibrate, which also
	 * stops initBeep from creating a player.
	 */
	private boolean playBeep;
	private boolean vibrateEnabled;
	LinearLayout bindLayout;
	EditText qrcodeInput;
	TextView errorText;
	private ImageButton backImageButton;
	ImageView flashlightImage;
	boolean flashlightOn = false;
	private ProgressDialog progressDialog;
	/**
	 * Taken from the launching intent's result extra; a non-empty value makes onSuccess open a web
	 * page instead of returning the bound code.
	 */
	private String scanResult;
	private String qrcode; // 扫到或输入的码

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_scanqrcode);

		// 初始化 CameraManager
		CameraManager.init(this);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setTextProvider(new ScanViewfinderTextProvider(this));
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		bindLayout = (LinearLayout) findViewById(R.id.qrcode_linear);
		qrcodeInput = (EditText) findViewById(R.id.qrcode_input);
		errorText = (TextView) findViewById(R.id.qrcode_error);

		((Button) findViewById(R.id.bindqrcode)).setOnClickListener(this);
		((Button) findViewById(R.id.qrcode_scan)).setOnClickListener(this);
		((Button) findViewById(R.id.qrcode_submit)).setOnClickListener(this);
		
		backImageButton = (ImageButton) findViewById(R.id.capture_imageview_back);
		backImageButton.setOnClickListener(new ScanCloseListener(this));

		// 闪光灯
		initFlashlight();

		hideProgress();

		// 获取二维码值
		scanResult = getIntent().getStringExtra("result");
		Logger.error("ScanQRCodeActivity", scanResult);
	}

	/**
	 * FlashLight Image Onclick 闪光灯
	 */
	private void initFlashlight() {
		flashlightImage = (ImageView) findViewById(R.id.flashlight_Image);
		ScanNavigationModeToggleListener l = new ScanNavigationModeToggleListener(this);
		flashlightImage.setOnClickListener(l);
	}

	/**
	 * Flashlight Set On/Off
	 */
	void setFlashlight(boolean isOn) {
		// Reaches the hardware service through reflection on hidden framework classes; any
		// failure, such as a missing class or method, is printed and swallowed, so the call then
		// has no effect and throws nothing.
		try {
			Object object = Class.forName("android.os.ServiceManager").getMethod("getService", String.class).invoke(null, "hardware");

			Object service = Class.forName("android.os.IHardwareService$Stub").getMethod("asInterface", IBinder.class).invoke(null, (IBinder) object);
			service.getClass().getMethod("setFlashlightEnabled", boolean.class).invoke(service, isOn);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();

		// When the surface already exists, as on a resume that kept it, the camera is opened at
		// once; otherwise surfaceCreated opens it when the surface is ready.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer type is what camera preview needs on Android versions before 3.0; later
			// versions set it automatically.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Does nothing when playBeep is false or a player already exists from an earlier resume.
		initBeep();
		vibrateEnabled = true;

		inactivityTimer.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		// The handler is stopped and dropped before the driver closes; with captureHandler null,
		// the next initCamera creates a new one.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// The timer and media player outlive pauses and are released only here, before
		// super.onDestroy.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * 解析图片
	 * 
	 * @param rawResult
	 *            解码结果
	 * @param barcode
	 */
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Feedback comes first, then the decoded text is submitted exactly as a typed code would
		// be.
		playBeepAndVibrate();
		bindDevice(rawResult.getText());
	}

	/**
	 * If openDriver throws IOException or RuntimeException the method returns early, so
	 * captureHandler stays null and getHandler returns null until a later open succeeds.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException e) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) { // 创建captureHandler
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	protected void showProgress() {
		// The null check keeps repeated bind attempts from opening a second dialog while one is
		// tracked.
		if (progressDialog == null) {
			showProgressDialog("正在绑定设备...");
		}
	}

	protected void hideProgress() {
		// Nulling the field lets the next showProgress create a new dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onSuccess(Response response) {
		errorText.setVisibility(View.GONE);
		hideProgress();
		if (scanResult != null && scanResult.length() > 0) {// 处理扫码后要求解析二维码内容
			String url;
			if (!scanResult.startsWith("https://") && !scanResult.startsWith("http://")) {
				url = "http://" + scanResult;
			} else {
				url = scanResult;
			}
			Logger.error("onSuccess", url);
			startActivity(new Intent(ScanQRCodeActivity.this, DoorMaintenanceActivity.class)
							.putExtra("ToActivity", "DispatchTypeWeb")
							.putExtra("url", url));
		}else{
			Bundle bundle = new Bundle();
			Intent resultIntent = new Intent();
			bundle.putString("result", qrcode);
			resultIntent.putExtras(bundle);
			// Result code 12 carries the bound code back to the caller. finish runs on both
			// branches.
			this.setResult(12, resultIntent);
		}
		finish();
	}

	@Override
	public void onFailed(Response response) {
		if (response != null) {
			// The server message replaces the error text only when a response is given; a null
			// response shows whatever text errorText already holds.
			errorText.setText(response.message);
		}
		errorText.setVisibility(View.VISIBLE);
		hideProgress();
		new ScanStartupThread(this).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bindqrcode) {
			bindLayout.setVisibility(View.VISIBLE);
			errorText.setVisibility(View.GONE);
		} else if (v.getId() == R.id.qrcode_scan) {
			bindLayout.setVisibility(View.GONE);
			errorText.setVisibility(View.GONE);
		} else if (v.getId() == R.id.qrcode_submit) {
			// Manual codes need at least four characters: e.g. abc (3) only reveals errorText with
			// its current text, while abcd (4) is sent to bindDevice.
			if (qrcodeInput.getText() != null && qrcodeInput.getText().toString().length() >= 4) {
				bindDevice(qrcodeInput.getText().toString());
			} else {
				errorText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 绑定设备, (请求ToyotaAPI)
	 * 
	 * @param qrcode
	 */
	private void bindDevice(String qrcode) {
		// The keyboard is hidden for scanned and typed codes alike, using the input field's window
		// token.
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(qrcodeInput.getWindowToken(), 0);
		// Stored so onSuccess can return the exact code that was bound.
		this.qrcode = qrcode;
		// Without login data nothing is sent and no progress dialog appears; otherwise the
		// terminal id of the first login entry is bound to the code.
		if (CoreConfig.listUserLoginData != null) {
			showProgress();
			Impl.NullBindDevice.requestHttp(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), qrcode);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag opens the camera once per surface lifetime; surfaceDestroyed clears it so a new
		// surface opens it again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public Handler getHandler() {
		// May be null while the camera is closed or failed to open, since only a successful
		// initCamera sets captureHandler.
		return captureHandler;
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * One listener instance is shared by every player initBeep creates.
	 */
	private final OnCompletionListener beepListener = new ScanBeepCompletionListener(this);

	private void initBeep() {
		// On IOException the player is dropped, and playBeepAndVibrate then skips the sound but
		// still vibrates.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Plays at one tenth of full volume on the music stream, which
				// setVolumeControlStream also ties to the hardware volume keys.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Vibration length in milliseconds for each decoded code.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrateEnabled) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * 显示进度窗
	 * 
	 * @param pMsg
	 */
	private void showProgressDialog(String pMsg) {
		// Always replaces progressDialog; showProgress calls this only when the field is null, so
		// no tracked dialog is overwritten.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// 设置ProgressDialog提示信息
		progressDialog.setMessage(pMsg);

		// 设置ProgressDialog 的进度条是否不明确
		progressDialog.setIndeterminate(false);

		// 设置ProgressDialog 是否可以按退回按键取消
		progressDialog.setCancelable(true);

		// 显示ProgressDialog
		progressDialog.show();
	}
}
