/*
 * Shows the remote camera's live stream under an overlay of controls and status icons, and sends
 * record, capture, mode and settings commands to the camera. The static entry points find the one
 * fragment by its tag and forward to instance methods. startSetting marks camera settings busy and
 * shows the busy overlay. changeSetting marks them ready and calls refreshView, which redraws
 * everything from the shared CameraInfo and CameraStatus fields and then restarts the stream
 * through resetLive. Camera calls run on worker threads, and view work goes through runOnUiThread,
 * which posts to mHandler; mHandler also drives the clock, the recording timer and the sounds.
 */
package com.zenlavik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.camera.RemoteCamera;
import com.zenlavik.ctrl.CameraCtrl;
import com.zenlavik.ctrl.CameraInfo;
import com.zenlavik.ctrl.CameraStatus;
import com.zenlavik.file.FileInfo;
import com.zenlavik.file.FileManager;
import com.zenlavik.file.OnFileStatusChangeListener;
import com.zenlavik.util.LayoutUtil;
import com.zenlavik.util.WifiUtil;
import com.zenlavik.video.FNVideoView;
import com.zenlavik.video.OnFNVideoViewListener;
import com.zenlavik.widget.FNActionBar;
import com.zenlavik.widget.FNSettingDialog;
import com.zenlavik.widget.FNToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LiveFragment extends Fragment {

	private static final String TAG = "LiveFragment";

	/**
	 * Message codes for mHandler: a clock tick, a recording-timer tick, and three sound cues
	 * (record start, record stop or burst end, shutter).
	 */
	private static final int HANDLER_UPDATE_NOW_TIME = 0;
	private static final int HANDLER_UPDATE_REC_TIME = 1;
	private static final int HANDLER_START_RECORD = 2;
	private static final int HANDLER_STOP_RECORD = 3;
	private static final int HANDLER_TAKE_PHOTO = 4;

	/**
	 * Read from the static MainActivity.act when the fragment is constructed, not taken from
	 * getActivity(), so that field must already be set.
	 */
	Activity activity = MainActivity.act;

	private LayoutUtil layoutUtil;

	FileManager fileManager;
	WifiUtil wifiUtil;

	private RelativeLayout rlPreview;
	FNVideoView fnvv;
	ProgressBar pbPrepare;
	TextView txtNoStreaming;
	/**
	 * Busy overlay; its visibility is the only state checkLiveBusy reports.
	 */
	LinearLayout llBusy;

	/**
	 * Container that setContentView empties and re-inflates on every orientation change; every
	 * view field from rlReconnect to txtRecordingTime is rebound there, so older references go
	 * stale.
	 */
	private RelativeLayout includeLive;
	RelativeLayout rlReconnect;
	RelativeLayout rlCtrlbar;
	private ImageView imgCtrlbar;
	LinearLayout rlResolution;
	LinearLayout llTimelapse;
	LinearLayout llRecording;
	ImageView imgThumb;
	ImageView imgHdr;
	ImageView imgWifi;
	ImageView imgBattery;
	ImageView imgSdcard;
	ImageView imgRecording;
	ImageView imgVideo;
	private ImageView imgOption;
	ImageView imgGallery;
	ImageView imgPhoto;
	ImageView imgCtrl;

	TextView txtResolution;
	TextView txtResolutionMsg;
	TextView txtTimelapse;
	TextView txtDate;
	TextView txtTime;
	TextView txtRecordingType;
	TextView txtRecordingTime;

	/**
	 * Maps a cue name to the sample ID that SoundPool.load returned in onCreate; the handler's
	 * sound cases look IDs up here.
	 */
	HashMap<String, Integer> sound;
	SoundPool sp;

	/**
	 * Seconds shown by the recording timer; -1 means not yet known, which makes the next timer
	 * tick ask the camera for its record time before counting locally.
	 */
	int recordTime = -1;
	/**
	 * Stream errors retried in a row; onPlaying resets it to 0, and onError resets it after the
	 * retries run out.
	 */
	int liveErrorRetry = 0;
	/**
	 * True while a burst started by holding imgCtrl is running. ACTION_UP clears it, as do the
	 * burst worker when the button was already released and photoBurstComplete, so only one of
	 * them sends stopTakePhoto.
	 */
	boolean flag_burst = false;
	/**
	 * Set on ACTION_DOWN in burst photo mode so that the click delivered after release is
	 * swallowed by imgCtrl's click listener, which clears it again.
	 */
	boolean btnPressed = false;
	/**
	 * False hides most overlays in landscape; a tap on the video toggles it there, and portrait
	 * and setContentView force it back to true.
	 */
	boolean showUI = true;
	/**
	 * Whether the last live path started with "http:"; startSetting leaves such a stream playing
	 * instead of stopping it.
	 */
	boolean isHttpStreaming = false;

	/**
	 * Battery poller started by refreshBatteryView; null when none runs, and the poller sets it
	 * back to null when it ends.
	 */
	Thread batteryThread;

	/**
	 * Reuses the fragment already registered under TAG unless isReplace is set or none exists. The
	 * replace is committed allowing state loss, so it also works after state is saved, and null is
	 * returned when the activity is finishing.
	 */
	public static LiveFragment startFragment(boolean isReplace) {
		if (MainActivity.act.isFinishing()) {
			return null;
		}

		FragmentManager fm = MainActivity.act.getSupportFragmentManager();
		LiveFragment frag = (LiveFragment) fm.findFragmentByTag(TAG);
		if (isReplace || frag == null) {
			frag = new LiveFragment();
			fm.beginTransaction().replace(R.id.fl_container, frag, TAG)
					.commitAllowingStateLoss();
		}
		return frag;
	}

	public static void startSetting() {
		startSetting(true);
	}

	/**
	 * Call before a camera command and pair it with changeSetting afterwards. It clears the ready
	 * flag; when isTaskRunning is set and the fragment exists, it also stops a non-HTTP stream and
	 * fades in the busy overlay.
	 */
	public static void startSetting(boolean isTaskRunning) {
		CameraStatus.setSettingReady(false);

		if (isTaskRunning) {
			LiveFragment frag = (LiveFragment) MainActivity.act
					.getSupportFragmentManager().findFragmentByTag(TAG);
			if (frag != null) {
				if (!frag.isHttpStreaming) {
					frag.fnvv.stop();
				}
				frag.showBusyView(true, true);
			}
		}
	}

	/**
	 * Sets the ready flag again and redraws. The redraw goes through resetLive, which restarts the
	 * stream, and the busy overlay fades out once onPlaying fires.
	 */
	public static void changeSetting() {
		CameraStatus.setSettingReady(true);

		LiveFragment frag = (LiveFragment) MainActivity.act
				.getSupportFragmentManager().findFragmentByTag(TAG);
		if (frag != null) {
			frag.refreshView();
		}
	}

	/**
	 * False when no live fragment exists.
	 */
	public static boolean checkLiveBusy() {
		LiveFragment frag = (LiveFragment) MainActivity.act
				.getSupportFragmentManager().findFragmentByTag(TAG);
		if (frag != null) {
			return frag.llBusy.getVisibility() == View.VISIBLE;
		} else {
			return false;
		}
	}

	/**
	 * Drops a shutter cue still queued before queueing a new one, so rapid calls leave at most one
	 * cue waiting.
	 */
	public static void photoTaken() {
		LiveFragment frag = (LiveFragment) MainActivity.act
				.getSupportFragmentManager().findFragmentByTag(TAG);
		if (frag != null) {
			frag.mHandler.removeMessages(HANDLER_TAKE_PHOTO);
			frag.mHandler.sendEmptyMessage(HANDLER_TAKE_PHOTO);
		}
	}

	/**
	 * Runs on a new thread because CameraCtrl calls block. It acts only when STATUS is known and
	 * not "record", so a null STATUS does nothing. The command is bracketed by startSetting and
	 * changeSetting.
	 */
	public static void startRecord() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				LiveFragment frag = (LiveFragment) MainActivity.act
						.getSupportFragmentManager().findFragmentByTag(TAG);
				if (frag != null) {
					if (CameraInfo.STATUS != null
							&& !CameraInfo.STATUS.equals("record")) {
						LiveFragment.startSetting();
						CameraCtrl.startRecord();
						frag.mHandler.sendEmptyMessage(HANDLER_START_RECORD);
						LiveFragment.changeSetting();
					}
				}
			}
		}).start();
	}

	/**
	 * Mirror of startRecord: acts only when STATUS is exactly "record", and queues the stop cue.
	 */
	public static void stopRecord() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				LiveFragment frag = (LiveFragment) MainActivity.act
						.getSupportFragmentManager().findFragmentByTag(TAG);
				if (frag != null) {
					if (CameraInfo.STATUS != null
							&& CameraInfo.STATUS.equals("record")) {
						LiveFragment.startSetting();
						CameraCtrl.stopRecord();
						frag.mHandler.sendEmptyMessage(HANDLER_STOP_RECORD);
						LiveFragment.changeSetting();
					}
				}
			}
		}).start();
	}

	/**
	 * Acts only if a burst is flagged. The flag is cleared before stopTakePhoto, so a later
	 * ACTION_UP on imgCtrl does not send a second stop.
	 */
	public static void photoBurstComplete() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				LiveFragment frag = (LiveFragment) MainActivity.act
						.getSupportFragmentManager().findFragmentByTag(TAG);
				if (frag != null && frag.flag_burst) {
					frag.flag_burst = false;
					CameraCtrl.stopTakePhoto();
					frag.mHandler.sendEmptyMessage(HANDLER_STOP_RECORD);
					LiveFragment.changeSetting();
				}
			}
		}).start();
	}

	/**
	 * Redraws only while the fragment is visible; otherwise the next refreshView picks the signal
	 * up.
	 */
	public static void wifiStrengthChange() {
		LiveFragment frag = (LiveFragment) MainActivity.act
				.getSupportFragmentManager().findFragmentByTag(TAG);
		if (frag != null && frag.isVisible()) {
			frag.refreshWifiView();
		}
	}

	/**
	 * The value is saved under "streaming_caching" even when no fragment exists, and onCreateView
	 * applies it to a new view. A live view is changed only when its value differs.
	 */
	public static void setLiveCaching(int caching) {
		LiveFragment frag = (LiveFragment) MainActivity.act
				.getSupportFragmentManager().findFragmentByTag(TAG);

		MyApplication.getSharedPreferences().edit()
				.putInt("streaming_caching", caching).commit();

		if (frag != null && frag.fnvv.getNetworkCaching() != caching) {
			frag.fnvv.setNetworkCaching(caching);
		}
	}

	/**
	 * Sets up the Wi-Fi and file helpers and loads the three sound cues once per fragment
	 * instance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wifiUtil = WifiUtil.getInstance(activity.getApplicationContext());
		fileManager = FileManager.getInstance();

		sound = new HashMap<String, Integer>();
		// Up to 10 simultaneous streams on the music stream. load returns a sample ID at once
		// while decoding continues in the background.
		sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		sound.put("rec_start", sp.load(activity, R.raw.rec_start, 1));
		sound.put("rec_stop", sp.load(activity, R.raw.rec_stop, 1));
		sound.put("shutter", sp.load(activity, R.raw.shutter, 1));
	}

	/**
	 * Hides the action bar, fits the layout to the design size, binds the preview views, and
	 * applies the saved network caching before the overlay is built.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FNActionBar.getInstance().setCoverMode(false);
		FNActionBar.getInstance().hide();

		View view = inflater.inflate(R.layout.fragment_live, null);
		layoutUtil = new LayoutUtil(activity, MyApplication.LAYOUT_WIDTH, MyApplication.LAYOUT_HEIGHT, 0);
		layoutUtil.fitAllView(view.findViewById(R.id.fragment_live));

		rlPreview = (RelativeLayout) view.findViewById(R.id.rl_preview);
		fnvv = (FNVideoView) view.findViewById(R.id.fnvv);
		pbPrepare = (ProgressBar) view.findViewById(R.id.pb_prepare);
		txtNoStreaming = (TextView) view.findViewById(R.id.txt_no_streaming);
		llBusy = (LinearLayout) view.findViewById(R.id.ll_busy);

		includeLive = (RelativeLayout) view.findViewById(R.id.include_live);

		int streamingCaching = MyApplication.getSharedPreferences().getInt(
				"streaming_caching", MyApplication.DEFAULT_STREAMING_CACHING);
		if (fnvv.getNetworkCaching() != streamingCaching) {
			fnvv.setNetworkCaching(streamingCaching);
		}
		// Hardware acceleration is forced to 0 whenever the view reports any other value.
		if (fnvv.getHardwareAcceleration() != 0) {
			fnvv.setHardwareAcceleration(0);
		}

		fnvv.setOnFNVideoViewListener(onFNVideoViewListener);

		// Shown without animation at creation when settings are not ready; changeSetting later
		// hides it.
		showBusyView(!CameraStatus.isSettingReady(false), false);

		// Must follow binding fnvv, because setContentView sets its surface type and click
		// listener.
		setContentView();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Redraws first, which restarts the clock and the stream that onPause stopped.
		refreshView();

		SideMenuFragment.setSideMenuClose();

		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_FLASH_FILE_INFO");
		// Registered here and unregistered in onPause, so the receiver is only active while
		// resumed.
		// Android 13+ wants the receiver marked not exported; the broadcast is the app's own.
		if (Build.VERSION.SDK_INT >= 33)
			activity.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			activity.registerReceiver(mBroadcastReceiver, filter);

		// Lets onFolderLoaded open the preview after a thumbnail tap starts a folder load; removed
		// again in onPause.
		fileManager.addFileStatusChangeListener(onFileStatusChangeListener);
	}

	/**
	 * Undoes onResume and also stops the stream, the battery poller and both timer loops; queued
	 * sound cues are left in the handler.
	 */
	@Override
	public void onPause() {
		activity.unregisterReceiver(mBroadcastReceiver);
		fnvv.stop();
		if (batteryThread != null) {
			batteryThread.interrupt();
		}
		mHandler.removeMessages(HANDLER_UPDATE_NOW_TIME);
		mHandler.removeMessages(HANDLER_UPDATE_REC_TIME);
		fileManager.removeFileStatusChangeListener(onFileStatusChangeListener);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Frees the loaded samples; sp must not be played after this.
		sp.release();
		super.onDestroy();
	}

	/**
	 * Rebuilds the overlay for the new orientation without recreating the fragment's root view.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView();
	}

	/**
	 * Player callbacks: only onPlaying and onError act; the other events are ignored.
	 */
	private OnFNVideoViewListener onFNVideoViewListener = new OnFNVideoViewListener() {

		@Override
		public void onPlaying(FNVideoView fnvv) {
			// Hides the spinner that resetLive or the playback switch showed.
			if (pbPrepare.getVisibility() != View.INVISIBLE) {
				pbPrepare.setVisibility(View.INVISIBLE);
			}
			showBusyView(false, true);
			liveErrorRetry = 0;
		}

		// Retries by resetting the stream after 500 ms while fewer than three retries have run.
		// With the count at 0, errors one to three each schedule a retry and raise it to 1, 2 and
		// 3; the fourth error toasts and resets it to 0.
		@Override
		public void onError(FNVideoView fnvv) {
			if (liveErrorRetry < 3) {
				final Timer retryTimer = new Timer();
				retryTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Cancelling the one-shot Timer lets its background thread end.
						retryTimer.cancel();
						// The count rises only when the fragment is still attached and the retry
						// actually runs.
						if (isAdded()) {
							resetLive(false);
							liveErrorRetry++;
						}
					}
				}, 500);
			} else {
				liveErrorRetry = 0;
				showToast(activity.getString(R.string.msg_known_error));
			}
		}

		@Override
		public void onTimeChange(FNVideoView fnvv, long current, long total) {
		}

		@Override
		public void onPause(FNVideoView fnvv) {
		}

		@Override
		public void onStop(FNVideoView fnvv) {
		}

		@Override
		public void onCompletion(FNVideoView fnvv) {
		}

	};

	/**
	 * Bound to the looper of the thread that constructs the fragment; runOnUiThread posts here to
	 * reach the main thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after detachment are dropped, which also ends the clock and
			// timer loops that reschedule themselves.
			if (isAdded()) {
				switch (msg.what) {
				// Clock tick that reschedules itself each second; refreshView removes any pending
				// tick before sending one, so only one loop runs.
				case HANDLER_UPDATE_NOW_TIME:
					Date d = Calendar.getInstance().getTime();

					SimpleDateFormat timeFormat = new SimpleDateFormat(
							"yyyy/MM/dd");
					txtDate.setText(timeFormat.format(d));

					timeFormat = new SimpleDateFormat("HH:mm:ss");
					txtTime.setText(timeFormat.format(d));

					this.sendEmptyMessageDelayed(HANDLER_UPDATE_NOW_TIME, 1000);
					break;
				case HANDLER_UPDATE_REC_TIME:
					if (CameraStatus.isVideoRecording(false)) {
						// Time already known: show it, then count up locally by one each tick.
						if (recordTime > -1) {
							txtRecordingType.setText("REC");
							txtRecordingType.setVisibility(View.VISIBLE);
							txtRecordingTime.setText(formatTime(recordTime));
							txtRecordingTime.setVisibility(View.VISIBLE);

							// Incremented after display, so a freshly fetched 0 shows 00:00:00
							// first.
							recordTime++;
							// VIDEO_CYCLIC is read as "<n> min". For "3 min", cyclic_time is 180,
							// and ticks where recordTime becomes 181 to 185 each start a query.
							// The displayed time is then replaced with the camera's own record
							// time.
							if (CameraInfo.VIDEO_CYCLIC != null) {
								String[] cyclicVal = CameraInfo.VIDEO_CYCLIC
										.split(" ");
								if (cyclicVal.length > 1
										&& cyclicVal[1].contains("min")) {
									int cyclic_time = Integer
											.parseInt(cyclicVal[0]) * 60;
									if (recordTime > cyclic_time
											&& recordTime - cyclic_time <= 5) {
										new Thread(new Runnable() {

											@Override
											public void run() {
												HashMap<String, Object> tmpRst = CameraCtrl
														.getRecordTime();
												// Accepted only on error 0 with a "param" entry;
												// otherwise the local count stands and is redrawn.
												if (tmpRst.get("error").equals(
														0)
														&& tmpRst
																.containsKey("param")) {
													recordTime = (Integer) tmpRst
															.get("param");
												}
												// The worker cannot touch views, so the redraw is
												// marshalled to the main thread.
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														if (isAdded()) {
															txtRecordingTime
																	.setText(formatTime(recordTime));
														}
													}
												});
											}
										}).start();
									}
								}
							}
						} else {
							// Time unknown: fetch it on a worker, and on any error start from 0.
							// For example, a failed query gives -1, which is clamped to 0. The
							// worker sends the next tick itself, and the break below skips the
							// delayed resend, so only one loop continues.
							new Thread(new Runnable() {

								@Override
								public void run() {
									HashMap<String, Object> tmp_rlt = CameraCtrl
											.getRecordTime();
									recordTime = tmp_rlt.get("error").equals(0) ? (Integer) tmp_rlt
											.get("param") : -1;
									recordTime = recordTime < 0 ? 0
											: recordTime;

									removeMessages(HANDLER_UPDATE_REC_TIME);
									sendEmptyMessage(HANDLER_UPDATE_REC_TIME);
								}
							}).start();
							break;
						}
					} else if (CameraStatus.isVideoTimelapsing(false)) {
						txtRecordingType.setVisibility(View.INVISIBLE);
						txtRecordingTime
								.setText(activity
										.getString(R.string.title_camera_video_timelapse));
						txtRecordingTime
								.setVisibility(txtRecordingTime.getVisibility() != View.VISIBLE ? View.VISIBLE
										: View.INVISIBLE);
					} else if (CameraStatus.isPhotoTimelapsing(false)) {
						txtRecordingType.setVisibility(View.INVISIBLE);
						txtRecordingTime
								.setText(activity
										.getString(R.string.title_camera_photo_timelapse));
						txtRecordingTime
								.setVisibility(txtRecordingTime.getVisibility() != View.VISIBLE ? View.VISIBLE
										: View.INVISIBLE);
					} else {
						recordTime = -1;

						AnimationDrawable recAnim = (AnimationDrawable) imgRecording
								.getDrawable();
						recAnim.stop();

						llRecording.setVisibility(View.INVISIBLE);
						this.removeMessages(HANDLER_UPDATE_REC_TIME);
						break;
					}

					// Shared by recording and both timelapses: keep the red-dot animation running,
					// show the panel and tick again in one second.
					AnimationDrawable recAnim = (AnimationDrawable) imgRecording
							.getDrawable();
					if (!recAnim.isRunning()) {
						recAnim.start();
					}

					llRecording.setVisibility(View.VISIBLE);
					this.sendEmptyMessageDelayed(HANDLER_UPDATE_REC_TIME, 1000);
					break;
				case HANDLER_START_RECORD:
					// Volume 1 on both channels, priority 0, no loop, normal rate.
					sp.play(sound.get("rec_start"), 1, 1, 0, 0, 1);
					break;
				case HANDLER_STOP_RECORD:
					sp.play(sound.get("rec_stop"), 1, 1, 0, 0, 1);
					break;
				case HANDLER_TAKE_PHOTO:
					sp.play(sound.get("shutter"), 1, 1, 0, 0, 1);
					break;
				default:
					break;
				}
			}

		}

	};

	/**
	 * On the app's own thumbnail broadcast, redraws imgThumb from THUMB_FILE's thumbnail; it is
	 * hidden when there is no file or the image cannot be decoded. Unlike refreshView, it does not
	 * check showUI or the connection.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("BROADCAST_FLASH_FILE_INFO")) {
				if (CameraInfo.THUMB_FILE != null) {
					Bitmap thumb = BitmapFactory.decodeFile(CameraInfo.THUMB_FILE.getThumb().getAbsolutePath());
					if (thumb != null) {
						imgThumb.setImageBitmap(thumb);
						imgThumb.setVisibility(View.VISIBLE);
						return;
					}
				}
				imgThumb.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * Receives the result of the folder load that a thumbnail tap starts.
	 */
	private OnFileStatusChangeListener onFileStatusChangeListener = new OnFileStatusChangeListener() {

		@Override
		public void onFileListChange(ArrayList<FileInfo> fileList) {
		}

		@Override
		public void onFolderLoaded(boolean isSuccess, String folderPath,
				ArrayList<FileInfo> fileList) {
			// Opens the preview for THUMB_FILE: the second flag is false for a file under the
			// phone folder, and true for a file under the camera's ROOT_PATH while connected. A
			// failed load, or a path under neither folder, ends in the error toast.
			if (isSuccess) {
				if (CameraInfo.THUMB_FILE.path
						.contains(MyApplication.FOLDER_PHONE_PATH)) {
					PreviewFragment.startFragment(true, false, 0,
							CameraInfo.THUMB_FILE);
					return;
				} else if (CameraStatus.isConnected(false)
						&& CameraInfo.ROOT_PATH != null) {
					if (CameraInfo.THUMB_FILE.path
							.contains(CameraInfo.ROOT_PATH)) {
						PreviewFragment.startFragment(true, true, 0,
								CameraInfo.THUMB_FILE);
						return;
					}
				}
			}
			FNToast.makeText(activity,
					activity.getString(R.string.msg_known_error),
					0).show();
		}
	};

	/**
	 * Rebuilds the overlay for the current orientation, rebinds every overlay field, re-attaches
	 * the listeners and redraws. Portrait uses LayoutUtil mode 0 and surface type 0; landscape
	 * uses mode 1 and type 3.
	 */
	private void setContentView() {
		// A new layout always starts with the overlays shown.
		showUI = true;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			layoutUtil = new LayoutUtil(activity, MyApplication.LAYOUT_WIDTH, MyApplication.LAYOUT_HEIGHT, 0);
			fnvv.setSurfaceType(0);
		} else {
			layoutUtil = new LayoutUtil(activity, MyApplication.LAYOUT_WIDTH, MyApplication.LAYOUT_HEIGHT, 1);
			fnvv.setSurfaceType(3);
		}

		// Old overlay views are removed so the lookups below find only the new ones.
		includeLive.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		includeLive.addView(inflater.inflate(R.layout.include_live, null));
		layoutUtil.fitAllView(includeLive);

		rlReconnect = (RelativeLayout) includeLive.findViewById(R.id.rl_reconnect);
		rlCtrlbar = (RelativeLayout) includeLive.findViewById(R.id.rl_ctrlbar);
		
		rlResolution = (LinearLayout) includeLive.findViewById(R.id.ll_resolution);
		llTimelapse = (LinearLayout) includeLive.findViewById(R.id.ll_timelapse);
		llRecording = (LinearLayout) includeLive.findViewById(R.id.ll_recording);
		imgThumb = (ImageView) includeLive.findViewById(R.id.img_thumb);
		imgHdr = (ImageView) includeLive.findViewById(R.id.img_hdr);
		imgWifi = (ImageView) includeLive.findViewById(R.id.img_wifi);
		imgBattery = (ImageView) includeLive.findViewById(R.id.img_battery);
		imgSdcard = (ImageView) includeLive.findViewById(R.id.img_sdcard);
		imgRecording = (ImageView) includeLive.findViewById(R.id.img_recording);
		imgVideo = (ImageView) includeLive.findViewById(R.id.img_video);
		imgOption = (ImageView) includeLive.findViewById(R.id.img_option);
		imgGallery = (ImageView) includeLive.findViewById(R.id.img_gallery);
		imgPhoto = (ImageView) includeLive.findViewById(R.id.img_photo);
		imgCtrl = (ImageView) includeLive.findViewById(R.id.img_ctrl);
		txtResolution = (TextView) includeLive.findViewById(R.id.txt_resolution);
		txtResolutionMsg = (TextView) includeLive.findViewById(R.id.txt_resolution_msg);
		txtTimelapse = (TextView) includeLive.findViewById(R.id.txt_timelapse);
		txtDate = (TextView) includeLive.findViewById(R.id.txt_date);
		txtTime = (TextView) includeLive.findViewById(R.id.txt_time);
		txtRecordingType = (TextView) includeLive.findViewById(R.id.txt_recording_type);
		txtRecordingTime = (TextView) includeLive.findViewById(R.id.txt_recording_time);

		RelativeLayout.LayoutParams lParam = (RelativeLayout.LayoutParams) rlPreview.getLayoutParams();
		// In portrait the preview's bottom margin equals the control bar height, so the video sits
		// above the bar; in landscape it is 0 and the bar overlays the video.
		lParam.bottomMargin = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? rlCtrlbar.getLayoutParams().height : 0;
		rlPreview.setLayoutParams(lParam);

		// Press-and-hold burst capture, active only in photo mode with burst on. Returning false
		// lets the click still be dispatched after ACTION_UP; btnPressed makes the click listener
		// ignore it.
		imgCtrl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (CameraInfo.MODE != null && CameraInfo.MODE.equals("photo") && CameraStatus.isPhotoBurstMode()) {
						// Set even when settings are not ready, so the click that follows a press
						// is still swallowed.
						btnPressed = true;
						if (CameraStatus.isSettingReady(true)) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									LiveFragment.startSetting();
									HashMap<String, Object> tmpRst = CameraCtrl.takePhoto();
									if (tmpRst.get("error").equals(0)) {
										flag_burst = true;
									} else if (tmpRst.get("error").equals(RemoteCamera.ERROR_NO_MORE_SPACE)) {
										LiveFragment.changeSetting();
										showToast(activity.getString(R.string.msg_no_more_space));
										return;
									} else {
										flag_burst = false;
										LiveFragment.changeSetting();
										showToast(activity.getString(R.string.msg_known_error));
										return;
									}
									
									// Covers a release that happened while takePhoto was running:
									// ACTION_UP then saw flag_burst false and did nothing, so the
									// stop is sent here.
									if (!imgCtrl.isPressed() && flag_burst) {
										flag_burst = false;
										tmpRst = CameraCtrl.stopTakePhoto();
										if (!tmpRst.get("error").equals(0)) {
											showToast(activity.getString(R.string.msg_known_error));
										}
										LiveFragment.changeSetting();
									}
								}
							}).start();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// Cleared on the main thread before the worker starts, so photoBurstComplete
					// and the burst worker skip their own stop.
					if (flag_burst) {
						flag_burst = false;
						
						new Thread(new Runnable() {

							@Override
							public void run() {
								HashMap<String, Object> tmpRst = CameraCtrl.stopTakePhoto();
								if (!tmpRst.get("error").equals(0)) {
									showToast(activity.getString(R.string.msg_known_error));
								}
								LiveFragment.changeSetting();
							}
						}).start();
					}
					break;
				}
				return false;
			}
		});

		// A single tap toggles the current mode's action on a worker thread. In video mode it
		// starts or stops recording by STATUS, and a null STATUS falls to the stop branch. In
		// photo mode without burst it captures, or stops when STATUS is "capture". Each branch is
		// bracketed by startSetting and changeSetting.
		imgCtrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CameraStatus.isConnected(false)) {
					// A click that follows a burst press is consumed here and the flag reset.
					if (!btnPressed) {
						if (CameraStatus.isSettingReady(true)) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									HashMap<String, Object> tmp_rlt = null;
									if (CameraInfo.MODE != null
											&& CameraInfo.MODE.equals("video")) {
										LiveFragment.startSetting();
										if (CameraInfo.STATUS != null
												&& !CameraInfo.STATUS.equals("record")) {
											tmp_rlt = CameraCtrl.startRecord();
											if (tmp_rlt.get("error").equals(0)) {
												mHandler.sendEmptyMessage(HANDLER_START_RECORD);
											} else if (tmp_rlt.get("error").equals(RemoteCamera.ERROR_NO_MORE_SPACE)) {
												showToast(activity.getString(R.string.msg_no_more_space));
											} else {
												showToast(activity.getString(R.string.msg_known_error));
											}
										} else {
											tmp_rlt = CameraCtrl.stopRecord();
											if (tmp_rlt.get("error").equals(0)) {
												mHandler.sendEmptyMessage(HANDLER_STOP_RECORD);
											} else {
												showToast(activity.getString(R.string.msg_known_error));
											}
										}
										LiveFragment.changeSetting();
									} else if (CameraInfo.MODE != null
											&& CameraInfo.MODE.equals("photo")
											&& !CameraStatus.isPhotoBurstMode()) {
										LiveFragment.startSetting();
										if (CameraInfo.STATUS != null
												&& !CameraInfo.STATUS.equals("capture")) {
											tmp_rlt = CameraCtrl.takePhoto();
											if (tmp_rlt.get("error").equals(0)) {
												if (!CameraStatus.isPhotoBurstMode()) {
													mHandler.sendEmptyMessage(HANDLER_TAKE_PHOTO);
												} else {
													mHandler.sendEmptyMessage(HANDLER_START_RECORD);
												}
											} else if (tmp_rlt.get("error").equals(RemoteCamera.ERROR_NO_MORE_SPACE)) {
												showToast(activity.getString(R.string.msg_no_more_space));
											} else {
												showToast(activity.getString(R.string.msg_known_error));
											}
										} else {
											tmp_rlt = CameraCtrl.stopTakePhoto();
											if (tmp_rlt.get("error").equals(0)) {
												mHandler.sendEmptyMessage(HANDLER_STOP_RECORD);
											} else {
												showToast(activity.getString(R.string.msg_known_error));
											}
										}
										LiveFragment.changeSetting();
									}
								}
							}).start();
						}
					} else {
						btnPressed = false;
					}
				} else {
					showToast(activity.getString(R.string.msg_camera_no_connect));
				}
			}
		});

		// Switches to video only when connected, not already in video, and canSwitch allows it.
		// AMBA cameras just get the local MODE changed with no command; the others get
		// setSetting("mode","video") between startSetting and changeSetting.
		imgVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CameraStatus.isConnected(false)) {
					if (CameraInfo.MODE != null
							&& !CameraInfo.MODE.equals("video")
							&& CameraStatus.canSwitch(true)) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								if (CameraStatus.isAMBA()) {
									CameraInfo.MODE = "video";
								} else {
									LiveFragment.startSetting();
									HashMap<String, Object> tmp_rlt = CameraCtrl
											.setSetting("mode", "video");
									if (!tmp_rlt.get("error").equals(0)) {
										showToast(activity.getString(R.string.msg_setting_fail));
									}
								}
								LiveFragment.changeSetting();
								SideMenuFragment.refreshView(true);
							}
						}).start();
					}
				} else {
					showToast(activity.getString(R.string.msg_camera_no_connect));
				}
			}
		});

		// Same switch as imgVideo, toward "photo".
		imgPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CameraStatus.isConnected(false)) {
					if (CameraInfo.MODE != null
							&& !CameraInfo.MODE.equals("photo")
							&& CameraStatus.canSwitch(true)) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								if (CameraStatus.isAMBA()) {
									CameraInfo.MODE = "photo";
								} else {
									LiveFragment.startSetting();
									HashMap<String, Object> tmp_rlt = CameraCtrl
											.setSetting("mode", "photo");
									if (!tmp_rlt.get("error").equals(0)) {
										showToast(activity.getString(R.string.msg_setting_fail));
									}
								}
								LiveFragment.changeSetting();
								SideMenuFragment.refreshView(true);
							}
						}).start();
					}
				} else {
					showToast(activity.getString(R.string.msg_camera_no_connect));
				}
			}
		});

		// While connected with a known ROOT_PATH, opens the camera folder. That needs canSwitch on
		// Novatek cameras or settings ready on others, and on AMBA cameras also download ready; if
		// a check fails, nothing happens. Otherwise it opens the phone folder if it exists, or
		// toasts.
		imgGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CameraStatus.isConnected(false)
						&& CameraInfo.ROOT_PATH != null) {
					if (CameraStatus.isNovatek() ? CameraStatus
							.canSwitch(true) : CameraStatus.isSettingReady(true)) {
						if (!CameraStatus.isAMBA()
								|| CameraStatus.isDownloadReady(true)) {
							FileFragment.startFragment(true, activity
									.getString(R.string.title_camera_folder),
									true);
						}
					}
				} else {
					File phoneFolder = new File(
							MyApplication.FOLDER_PHONE_PATH);
					if (phoneFolder.exists()) {
						FileFragment.startFragment(true, activity
								.getString(R.string.title_phone_folder), false);
					} else {
						showToast(activity.getString(R.string.msg_no_files));
					}
				}
			}
		});

		// Opens the side menu at index 5 when connected, 4 otherwise.
		imgOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CameraStatus.isConnected(false)) {
					SideMenuFragment
							.setSideMenuOpen(5);
				} else {
					SideMenuFragment
							.setSideMenuOpen(4);
				}
			}
		});

		fnvv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Portrait always keeps the overlays; landscape flips showUI on each tap.
				showUI = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? true
						: showUI ? false : true;
				refreshView();
			}
		});

		rlReconnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SideMenuFragment
						.setSideMenuOpen(0);
			}
		});

		// When the video resolution mentions HDR, opens the resolution dialog for the current
		// mode; the check reads VIDEO_RESOLUTION even in photo mode. Otherwise it opens the HDR
		// dialog only if VIDEO_HDR is known.
		imgHdr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CameraStatus.canSwitch(true)) {
					if (CameraInfo.VIDEO_RESOLUTION.toLowerCase().contains(
							"hdr")) {
						if (CameraInfo.MODE != null
								&& CameraInfo.MODE.equals("video")) {
							FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_RESOLUTION, null);
						} else if (CameraInfo.MODE != null
								&& CameraInfo.MODE.equals("photo")) {
							FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_PHOTO_RESOLUTION, null);
						}
					} else {
						if (CameraInfo.VIDEO_HDR != null) {
							FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_HDR, null);
						}
					}
				}
			}
		});

		// Opens the timelapse dialog matching the current mode; other modes do nothing.
		llTimelapse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CameraStatus.canSwitch(true)) {
					if (CameraInfo.MODE != null
							&& CameraInfo.MODE.equals("video")) {
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_VIDEO_TIMELAPSE, null);
					} else if (CameraInfo.MODE != null
							&& CameraInfo.MODE.equals("photo")) {
						FNSettingDialog.show(activity, FNSettingDialog.DIALOG_CAMERA_PHOTO_TIMELAPSE, null);
					}
				}
			}
		});

		// Loads the folder that holds THUMB_FILE, cutting the path after its last "/", so
		// "/x/y/z.jpg" gives "/x/y/". A phone file loads with the camera flag false; a file under
		// ROOT_PATH while connected loads with it true. onFolderLoaded then opens the preview.
		imgThumb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CameraStatus.isNovatek() ? CameraStatus.canSwitch(true)
						: CameraStatus.isSettingReady(true)) {
					if (!CameraStatus.isAMBA() || CameraStatus.isDownloadReady(true)) {
						if (CameraInfo.THUMB_FILE != null) {
							String path = CameraInfo.THUMB_FILE.path.substring(
									0,
									CameraInfo.THUMB_FILE.path.lastIndexOf("/") + 1);
							if (CameraInfo.THUMB_FILE.path
									.contains(MyApplication.FOLDER_PHONE_PATH)) {
								fileManager.loadFolder(activity, path, false, true);
							} else if (CameraStatus.isConnected(false)
									&& CameraInfo.ROOT_PATH != null) {
								if (CameraInfo.THUMB_FILE.path
										.contains(CameraInfo.ROOT_PATH)) {
									fileManager.loadFolder(activity, path, true, true);
								}
							}
						}
					}
				}
			}
		});

		// Fills the newly inflated views from the current camera state.
		refreshView();
	}

	/**
	 * Redraws the whole overlay from CameraInfo and CameraStatus on the main thread. It then
	 * either switches a camera left in playback back to the saved mode, or makes sure the stream
	 * runs through resetLive. Safe to call from any thread and repeatedly.
	 */
	final void refreshView() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isAdded()) {
					mHandler.removeMessages(HANDLER_UPDATE_NOW_TIME);
					mHandler.sendEmptyMessage(HANDLER_UPDATE_NOW_TIME);

					boolean isConnect = CameraStatus.isConnected(false);
					// The control bar and shutter are hidden only when overlays are off and the
					// camera is connected; while disconnected they stay visible.
					rlCtrlbar.setVisibility(!showUI && isConnect ? View.INVISIBLE : View.VISIBLE);

					imgCtrl.setVisibility(!showUI && isConnect ? View.INVISIBLE : View.VISIBLE);
					rlReconnect.setVisibility(!isConnect ? View.VISIBLE : View.INVISIBLE);
					// The full-color controls appear only while connected in video or photo mode;
					// any other case greys them out with a gray multiply filter and alpha 50 of
					// 255.
					if (isConnect && CameraInfo.MODE != null && (CameraInfo.MODE.equals("video") || CameraInfo.MODE.equals("photo"))) {
						imgCtrl.setColorFilter(null);
						imgVideo.setAlpha(255);
						imgPhoto.setAlpha(255);

						if (CameraInfo.MODE.equals("video")) {
							imgVideo.setImageResource(R.drawable.btn_record);
							imgPhoto.setImageResource(R.drawable.capture_pressed);
							// Resolution strings are read as "<msg> <value>": the second token is
							// the main text, the first the caption. A single-token value hides the
							// panel.
							// A disconnect on another thread can clear the settings meanwhile, so
							// the value is read once.
							String resolution = CameraInfo.VIDEO_RESOLUTION;
							if (showUI && CameraInfo.VIDEO_RESOLUTION_OPTIONS != null && resolution != null && resolution.split(" ").length > 1) {
								txtResolution.setText(resolution.split(" ")[1]);
								txtResolutionMsg.setText(resolution.split(" ")[0]);
								// The HDR icon shows when the resolution text contains "hdr" in
								// any case, or VIDEO_HDR is "on".
								imgHdr.setVisibility(resolution.toLowerCase().contains("hdr") || (CameraInfo.VIDEO_HDR != null && CameraInfo.VIDEO_HDR.equals("on")) ? View.VISIBLE : View.INVISIBLE);
								rlResolution.setVisibility(View.VISIBLE);
							} else {
								imgHdr.setVisibility(View.INVISIBLE);
								rlResolution.setVisibility(View.INVISIBLE);
							}
							if (showUI && CameraInfo.VIDEO_TIMELAPSE_OPTIONS != null) {
								txtTimelapse.setText(CameraInfo.VIDEO_TIMELAPSE);
								llTimelapse.setVisibility(View.VISIBLE);
							} else {
								llTimelapse.setVisibility(View.INVISIBLE);
							}
						} else if (CameraInfo.MODE.equals("photo")) {
							imgVideo.setImageResource(R.drawable.record_pressed);
							imgPhoto.setImageResource(R.drawable.btn_capture);
							String resolution = CameraInfo.PHOTO_RESOLUTION;
							if (showUI && CameraInfo.PHOTO_RESOLUTION_OPTIONS != null && resolution != null && resolution.split(" ").length > 1) {
								txtResolution.setText(resolution.split(" ")[1]);
								txtResolutionMsg.setText(resolution.split(" ")[0]);
								rlResolution.setVisibility(View.VISIBLE);
							} else {
								rlResolution.setVisibility(View.INVISIBLE);
							}
							imgHdr.setVisibility(View.INVISIBLE);
							// Photo timelapse is offered only when CAPTURE_MODE is unknown or
							// "continue".
							if (showUI && CameraInfo.PHOTO_TIMELAPSE_OPTIONS != null
									&& (CameraInfo.CAPTURE_MODE == null || CameraInfo.CAPTURE_MODE.equals("continue"))) {
								txtTimelapse.setText(CameraInfo.PHOTO_TIMELAPSE);
								llTimelapse.setVisibility(View.VISIBLE);
							} else {
								llTimelapse.setVisibility(View.INVISIBLE);
							}
						}
					} else {
						imgVideo.setImageResource(R.drawable.record_pressed);
						imgPhoto.setImageResource(R.drawable.capture_pressed);
						imgCtrl.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
						imgVideo.setAlpha(50);
						imgPhoto.setAlpha(50);
						rlResolution.setVisibility(View.INVISIBLE);
						imgHdr.setVisibility(View.INVISIBLE);
						llTimelapse.setVisibility(View.INVISIBLE);
					}

					// Dimmed exactly when a gallery tap would end in the no-files toast: no phone
					// folder, and no connected camera with a ROOT_PATH.
					imgGallery.setAlpha(!new File(MyApplication.FOLDER_PHONE_PATH).exists() && (!CameraStatus.isConnected(false) || CameraInfo.ROOT_PATH == null) ? 50 : 255);

					Bitmap thumb;
					// The bitmap is decoded on the main thread, and the image shows only with
					// overlays on, a connection, and a thumbnail that decodes.
					if (showUI && isConnect && CameraInfo.THUMB_FILE != null && (thumb = BitmapFactory.decodeFile(CameraInfo.THUMB_FILE.getThumb().getAbsolutePath())) != null) {
						imgThumb.setImageBitmap(thumb);
						imgThumb.setVisibility(View.VISIBLE);
					} else {
						imgThumb.setVisibility(View.INVISIBLE);
					}

					// GONE rather than INVISIBLE, so the icon's space collapses.
					imgSdcard.setVisibility(showUI && CameraInfo.CARD_STATUS != null && CameraInfo.CARD_STATUS.equals("inserted") ? View.VISIBLE : View.GONE);
					refreshBatteryView();
					refreshWifiView();

					// While recording or timelapsing, the shutter shows an animated icon. The
					// timer loop is started only if its panel is not yet visible, so repeated
					// refreshes do not restart the count.
					if (CameraStatus.isVideoRecording(false)) {
						imgCtrl.setImageResource(R.drawable.video_recording);
						AnimationDrawable recAnim = (AnimationDrawable) imgCtrl.getDrawable();
						if (!recAnim.isRunning()) {
							recAnim.start();
						}

						// The no-streaming note matches resetLive, which also starts no stream
						// during high-resolution recording or either timelapse.
						txtNoStreaming.setVisibility(CameraStatus.isHighResolutionRecording() ? View.VISIBLE : View.INVISIBLE);

						if (llRecording.getVisibility() != View.VISIBLE) {
							mHandler.removeMessages(HANDLER_UPDATE_REC_TIME);
							mHandler.sendEmptyMessage(HANDLER_UPDATE_REC_TIME);
						}
					} else if (CameraStatus.isVideoTimelapsing(false)) {
						imgCtrl.setImageResource(R.drawable.video_timelapsing);
						AnimationDrawable recAnim = (AnimationDrawable) imgCtrl.getDrawable();
						if (!recAnim.isRunning()) {
							recAnim.start();
						}

						txtNoStreaming.setVisibility(View.VISIBLE);

						if (llRecording.getVisibility() != View.VISIBLE) {
							mHandler.removeMessages(HANDLER_UPDATE_REC_TIME);
							mHandler.sendEmptyMessage(HANDLER_UPDATE_REC_TIME);
						}
					} else if (CameraStatus.isPhotoTimelapsing(false)) {
						imgCtrl.setImageResource(R.drawable.photo_timelapsing);
						AnimationDrawable recAnim = (AnimationDrawable) imgCtrl.getDrawable();
						if (!recAnim.isRunning()) {
							recAnim.start();
						}

						txtNoStreaming.setVisibility(View.VISIBLE);

						if (llRecording.getVisibility() != View.VISIBLE) {
							mHandler.removeMessages(HANDLER_UPDATE_REC_TIME);
							mHandler.sendEmptyMessage(HANDLER_UPDATE_REC_TIME);
						}
					} else {
						// In playback mode the icon follows the saved "mode" preference (default
						// "video"), the mode the camera is switched back to below; otherwise
						// tmp_mode is empty and matches nothing.
						String tmp_mode = CameraInfo.MODE != null
								&& CameraInfo.MODE.equals("playback") ? MyApplication.getSharedPreferences().getString("mode", "video") : "";
						if (CameraInfo.MODE != null
								&& CameraInfo.MODE.equals("video")
								|| tmp_mode.equals("video")) {
							if (!CameraStatus.isVideoTimelapseMode()) {
								imgCtrl.setImageResource(R.drawable.video_record);
							} else {
								imgCtrl.setImageResource(R.drawable.video_timelapse);
							}
						} else if (CameraInfo.MODE != null
								&& CameraInfo.MODE.equals("photo")
								|| tmp_mode.equals("photo")) {
							if (!CameraStatus.isPhotoTimelapseMode()) {
								if (!CameraStatus.isPhotoBurstMode()) {
									imgCtrl.setImageResource(R.drawable.photo_capture);
								} else {
									imgCtrl.setImageResource(R.drawable.photo_burst);
								}
							} else {
								imgCtrl.setImageResource(R.drawable.photo_timelapse);
							}
						} else {
							imgCtrl.setImageResource(R.drawable.video_record);
						}

						// Idle: clear the timer state just as the handler's idle branch does, so a
						// later recording fetches its time anew.
						recordTime = -1;

						AnimationDrawable recAnim = (AnimationDrawable) imgRecording.getDrawable();
						recAnim.stop();

						llRecording.setVisibility(View.INVISIBLE);
						mHandler.removeMessages(HANDLER_UPDATE_REC_TIME);

						txtNoStreaming.setVisibility(View.INVISIBLE);
					}

					// A camera in playback is switched back to the saved mode on a worker, and the
					// spinner is shown. The stream is not started in this pass: the follow-up
					// refreshView runs after a successful switch, and with the new mode it calls
					// resetLive.
					if (CameraInfo.MODE != null && CameraInfo.MODE.equals("playback")) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								String tmp_mode = MyApplication.getSharedPreferences().getString("mode", "video");
								if (CameraStatus.isAMBA()) {
									CameraInfo.MODE = tmp_mode;
									refreshView();
								} else {
									HashMap<String, Object> tmp_rlt = CameraCtrl
											.setSetting("mode", tmp_mode);
									if (!tmp_rlt.get("error").equals(0)) {
										showToast(activity.getString(R.string.msg_setting_fail));
									} else {
										refreshView();
									}
								}
								SideMenuFragment.refreshView(true);
							}
						}).start();

						if (pbPrepare.getVisibility() != View.VISIBLE) {
							pbPrepare.setVisibility(View.VISIBLE);
						}
					} else {
						// Starts the stream if it is not already playing.
						resetLive(false);
					}

				}
			}
		});
	}

	/**
	 * Starts the stream when connected, settings are ready or forceReset is set, no timelapse or
	 * high-resolution recording runs, and the player is idle or forceReset is set. When connected
	 * but the start conditions fail, only the busy overlay is hidden, and when settings are not
	 * ready nothing changes. Disconnected, it stops and clears the player.
	 */
	final void resetLive(final boolean forceReset) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isAdded()) {
					if (CameraStatus.isConnected(false)) {
						if (forceReset
								|| CameraStatus.isSettingReady(false, false)) {
							if ((forceReset || !fnvv.isPlaying())
									&& !CameraStatus.isVideoTimelapsing(false)
									&& !CameraStatus.isPhotoTimelapsing(false)
									&& !CameraStatus.isHighResolutionRecording()) {
								if (pbPrepare.getVisibility() != View.VISIBLE) {
									pbPrepare.setVisibility(View.VISIBLE);
								}
								new Thread(new Runnable() {

									@Override
									public void run() {
										HashMap<String, Object> tmp_rlt = CameraCtrl
												.getLivePath();
										// With no "param" nothing is played and the spinner stays
										// visible.
										if (tmp_rlt.get("param") != null) {
											isHttpStreaming = tmp_rlt
													.get("param").toString()
													.startsWith("http:");
											fnvv.play((String) tmp_rlt
													.get("param"));
										}
									}
								}).start();
							} else {
								showBusyView(false, true);
							}
						}
					} else {
						fnvv.stop();
						fnvv.clearDraw();

						showBusyView(false, true);
					}
				}
			}
		});
	}

	/**
	 * Maps BATTERY_LEVEL to an icon; an unrecognized value keeps the previous icon but still shows
	 * it. While shown, it starts at most one poller that queries battery_level and redraws every
	 * 60 s. The poller ends when interrupted or when the fragment detaches.
	 */
	final void refreshBatteryView() {
		runOnUiThread(new Runnable() {

			public void run() {
				if (isAdded()) {
					if (showUI && CameraInfo.BATTERY_LEVEL != null) {
						if (CameraInfo.BATTERY_LEVEL.equals("full")) {
							imgBattery.setImageResource(R.drawable.battery_full);
						} else if (CameraInfo.BATTERY_LEVEL.equals("medium")) {
							imgBattery.setImageResource(R.drawable.battery_60percent);
						} else if (CameraInfo.BATTERY_LEVEL.equals("low")) {
							imgBattery.setImageResource(R.drawable.battery_20percent);
						} else if (CameraInfo.BATTERY_LEVEL.equals("empty") || CameraInfo.BATTERY_LEVEL.equals("exhausted")) {
							imgBattery.setImageResource(R.drawable.battery_empty);
						} else if (CameraInfo.BATTERY_LEVEL.equals("charge")) {
							imgBattery.setImageResource(R.drawable.battery_charging);
						}

						imgBattery.setVisibility(View.VISIBLE);

						if (batteryThread == null) {
							batteryThread = new Thread(new Runnable() {

								@Override
								public void run() {
									while (!Thread.interrupted() && isAdded()) {
										CameraCtrl.getSetting("battery_level");
										refreshBatteryView();

										try {
											Thread.sleep(60000);
										} catch (Exception e) {
											// An interrupt during sleep throws, which ends the
											// loop.
											break;
										}
									}
									// Cleared so that a later refresh can start a new poller.
									batteryThread = null;
								}
							});
							batteryThread.start();
						}
					} else {
						// Hidden with overlays off or the level unknown, and no poller is started
						// then.
						imgBattery.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	final void refreshWifiView() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isAdded()) {
					if (showUI) {
						boolean isWifiEnable = wifiUtil.isEnabled();
						int rssi = wifiUtil.getConnectionRssi();
						// Maps the RSSI onto four bars, 0 to 3; level 0 is hidden when Wi-Fi is
						// off, while the other levels always show.
						int signalLevel = WifiManager.calculateSignalLevel(rssi, 4);

						switch (signalLevel) {
						case 0:
							imgWifi.setImageResource(R.drawable.wifi_signal0);
							imgWifi.setVisibility(isWifiEnable ? View.VISIBLE : View.GONE);
							break;
						case 1:
							imgWifi.setImageResource(R.drawable.wifi_signal1);
							imgWifi.setVisibility(View.VISIBLE);
							break;
						case 2:
							imgWifi.setImageResource(R.drawable.wifi_signal2);
							imgWifi.setVisibility(View.VISIBLE);
							break;
						case 3:
							imgWifi.setImageResource(R.drawable.wifi_signal3);
							imgWifi.setVisibility(View.VISIBLE);
							break;
						}
					} else {
						imgWifi.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Changes only on a real visibility transition, so repeated calls do not restart the fade.
	 */
	final void showBusyView(final boolean isShow, final boolean runAnim) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isAdded()) {
					if (isShow) {
						if (llBusy.getVisibility() != View.VISIBLE) {
							llBusy.setVisibility(View.VISIBLE);
							if (runAnim) {
								llBusy.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_in));
							}
						}
					} else {
						if (llBusy.getVisibility() != View.INVISIBLE) {
							if (runAnim) {
								// The fade-out starts before the view is hidden; a view with a
								// running animation is still drawn while it plays.
								llBusy.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_out));
							}
							llBusy.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		});
	}

	/**
	 * Splits seconds into hours, minutes and seconds; 3725 gives 01:02:05. Hours do not wrap, so
	 * 360000 gives 100:00:00.
	 */
	final String formatTime(int sec) {
		int hour = sec / 3600;
		int minute = sec % 3600 / 60;
		int second = sec % 60;
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	/**
	 * Callable from worker threads; the toast is dropped if the fragment has detached meanwhile.
	 */
	final void showToast(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isAdded()) {
					FNToast.makeText(activity, msg, 0).show();
				}
			}
		});
	}

	/**
	 * Runs r inline on the main thread and posts it to mHandler from any other thread, so inline
	 * calls take effect at once while posted ones run later, in post order.
	 */
	final void runOnUiThread(Runnable r) {
		if (Looper.getMainLooper() != Looper.myLooper()) {
			mHandler.post(r);
		} else {
			r.run();
		}
	}

}
