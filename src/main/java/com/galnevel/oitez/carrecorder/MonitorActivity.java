/*
 * Drives the live view in stages. onStart asks the gateway for play quality, then StartStreamTask
 * opens an RTSP session to read SPS, PPS, frame size and audio parameters. When these are usable,
 * StreamThread builds the StreamRecorder that renders into the TextureView. A watchdog in run
 * polls twice a second and posts UI runnables when the stream never starts or later stalls. The
 * stopped flag, set in onStop, is shared by these stages so that late callbacks skip their UI
 * work, and CommandTask sends snapshot and record requests to the gateway.
 */
package com.galnevel.oitez.carrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galnevel.oitez.media.HttpHelper;
import com.galnevel.oitez.media.H264Parser;
import com.galnevel.oitez.media.MediaUtil;
import com.galnevel.oitez.media.RtspClient;
import com.galnevel.oitez.media.StreamRecorder;
import com.galnevel.oitez.media.StreamRecorder.CodecException;

import java.io.File;

// Displays the live stream received from the camera gateway and lets the
// user capture snapshots, record clips and request remote recordings.
public class MonitorActivity extends Activity implements Runnable {
	Context context = null;
	private File dataDir = null;
	private WifiManager wifiManager = null;
	SharedPreferences prefs = null;
	private Animation pulseAnim = null;
	
	ProgressBar progressBar = null;
	TextureView videoView = null;
	LinearLayout localPanel = null;
	LinearLayout remotePanel = null;
	
	private ImageView localSnapshot = null;
	private ImageView localRecord = null;
	private ImageView remoteSnapshot = null;
	private ImageView remoteReport = null;
	private ImageView remoteScene = null;
	
	StreamRecorder streamer = null;
	private Thread monitorThread = null;
	Runnable timeoutTask = null;
	private String ipAddress = null;
	
	/**
	 * Empty until the RTSP session fills them; a zero-length SPS or PPS skips H.264 parsing and
	 * keeps the size the client reported.
	 */
	private byte[] spsData = new byte[0];
	private byte[] ppsData = new byte[0];
	private byte[] extraData = new byte[0];
	/**
	 * Reloaded from the display_format preference on each start, with 1 as the default.
	 */
	int displayFormat = 1;
	
	private int videoWidth = 0;
	private int videoHeight = 0;
	private int sessionWidth = 0;
	private int sessionHeight = 0;
	
	private long lastBackPress = 0;
	
	boolean active = true;
	/**
	 * Set by StreamThread and cleared by the watchdog once the recorder reports that it has
	 * started; while it is set, the watchdog times the start-up.
	 */
	private boolean waitingForStream = false;
	boolean recording = false;
	/**
	 * Set in onStop before teardown and checked by the RTSP wait loop and both onPostExecute
	 * methods, so that no UI work follows a stop; onStart resets it.
	 */
	boolean stopped = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keep screen on while the monitor is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		context = MainApplication.getContext();
		dataDir = MainApplication.getDataPath();
		wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		setContentView(R.layout.monitor_layout);
		
		pulseAnim = AnimationUtils.loadAnimation(this, R.anim.pulse);
		
		progressBar = (ProgressBar)findViewById(R.id.monitor_progress);
		videoView = (TextureView)findViewById(R.id.monitor_image);
		localPanel = (LinearLayout)findViewById(R.id.monitor_local);
		remotePanel = (LinearLayout)findViewById(R.id.monitor_remote);
		
		localSnapshot = (ImageView)findViewById(R.id.monitor_local_snapshot);
		localRecord = (ImageView)findViewById(R.id.monitor_local_record);
		remoteSnapshot = (ImageView)findViewById(R.id.monitor_remote_snapshot);
		remoteSnapshot.setVisibility(View.GONE);
		remoteReport = (ImageView)findViewById(R.id.monitor_remote_record_report);
		remoteReport.setVisibility(View.GONE);
		remoteScene = (ImageView)findViewById(R.id.monitor_remote_record_scene);
		remoteScene.setVisibility(View.GONE);
		
		setListeners();
	}
	
	private void setListeners() {
		timeoutTask = new HideControlsRunnable(this);
		videoView.setOnClickListener(new ToggleControlsClickListener(this));
		
		ImageView switcher = (ImageView)findViewById(R.id.monitor_screen);
		switcher.setOnClickListener(new FormatToggleClickListener(this));
		
		localSnapshot.setOnClickListener(new SnapshotClickListener(this));
		localRecord.setOnClickListener(new VideoClickListener(this));
		remoteSnapshot.setOnClickListener(new Task0ClickListener(this));
		remoteReport.setOnClickListener(new Task1ClickListener(this));
		remoteScene.setOnClickListener(new Task2ClickListener(this));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		stopped = false;
		
		// Controls hide after 10 seconds unless this is reposted; stopStreaming removes the
		// pending callback.
		videoView.postDelayed(timeoutTask, 10 * 1000);
		
		ipAddress = HttpHelper.getGatewayAddress(wifiManager);
		displayFormat = prefs.getInt("display_format", displayFormat);
		
		if (ipAddress.isEmpty()) {
			Toast.makeText(context, R.string.monitor_no_connection, Toast.LENGTH_LONG).show();
			openMain();
		} else {
			new StartStreamTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
			
			// Only one watchdog thread is created; onStop interrupts it and clears the reference,
			// so the next start creates a new one.
			if (monitorThread == null) {
				monitorThread = new Thread(this);
				monitorThread.start();
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Prevent the thread and timeout handler invoking after the stop.
		if (monitorThread != null) {
			// SystemClock.sleep defers the interrupt instead of throwing, so the loop exits at its
			// next Thread.interrupted check, at most about 500 ms later.
			monitorThread.interrupt();
			monitorThread = null;
		}
		if (!stopped) {
			stopped = true;
			stopStreaming();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms of elapsedRealtime leave for the main screen; a slower press
		// only shows the hint and restarts the window.
		if (SystemClock.elapsedRealtime() - lastBackPress > 2 * 1000) {
			lastBackPress = SystemClock.elapsedRealtime();
			
			Toast.makeText(context, R.string.monitor_exit_confirm, Toast.LENGTH_SHORT).show();
		} else {
			openMain();
		}
	}
	
	// Checks the stream health periodically from a background thread and
	// schedules UI updates as needed.
	@Override
	public void run() {
		long startTime = 0;
		
		while (!Thread.interrupted()) {
			// Wait 0.5 second for a response.
			SystemClock.sleep(500);
			
			if (waitingForStream) {
				if (streamer != null && streamer.isStarted()) {
					waitingForStream = false;
				} else {
					// startTime marks the first pass without a started stream; for example, if
					// that pass is at 20000 ms, the no-response runnable is posted from the pass
					// at or after 30000 ms, and again on every later pass while the stream is
					// still not started.
					if (startTime == 0) {
						startTime = SystemClock.elapsedRealtime();
					} else if (SystemClock.elapsedRealtime() - startTime >= 10 * 1000) {
						runOnUiThread(new NoResponseRunnable(this));
					}
				}
			} else if (streamer != null && streamer.isStarted() && streamer.isStalled()) {
				runOnUiThread(new NoConnectionRunnable(this));
			}
		}
	}
	
	final void openMain() {
		Intent intent = new Intent(context, MainActivity.class);
		
		startActivity(intent);
		finish();
	}
	
	/**
	 * Keeps the flag, the recorder and the pulsing record icon in step; with no recorder yet, only
	 * the flag and the icon change.
	 */
	final void setRecording(boolean value) {
		recording = value;
		
		if (streamer != null) {
			streamer.setRecording(value);
		}
		
		if (recording) {
			localRecord.startAnimation(pulseAnim);
		} else {
			localRecord.clearAnimation();
		}
	}
	
	private void startStreaming() {
		progressBar.setVisibility(View.VISIBLE);
		pulseAnim.start();
		
		// The StreamRecorder is built on its own thread, off the UI thread.
		new StreamThread().start();
	}
	
	private void stopStreaming() {
		// Release all resources allocated for streaming.
		videoView.removeCallbacks(timeoutTask);
		localRecord.clearAnimation();
		
		// Teardown is handed to RetryStreamRunnable on a new thread.
		new Thread(new RetryStreamRunnable(this)).start();
	}
	
	// Requests the live stream and reads its decoder parameters.
	private class StartStreamTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Boolean doInBackground(Void... arguments) {
			Boolean result = false;
			
			// The gateway must accept the play quality setting first; otherwise no RTSP session is
			// attempted and the result stays false.
			if (HttpHelper.applySettings(ipAddress, "\"quality\":\"play\"")) {
				// Ensure that the stream is ready to use.
				SystemClock.sleep(2 * 1000);
				
				result = runStreamSession();
			}
			
			return result;
		}
		
		// Connects to the live RTSP stream and fetches decoder configuration
		// parameters.
		private boolean runStreamSession() {
			boolean result = true;
			
			RtspClient client = new RtspClient(ipAddress, "video", 0, true, true);
			
			client.connect();
			// Polls every 100 ms until the client finishes its exchange or the activity stops;
			// stop is then called in either case before the parameters are read.
			while (client.isRunning() && !stopped) {
				SystemClock.sleep(100);
			}
			client.stop();
			
			try {
				// Fetch video and audio configuration data.
				spsData = client.getSps();
				ppsData = client.getPps();
				extraData = client.getVideoConfig();
				videoWidth = client.getWidth();
				videoHeight = client.getHeight();
				// sessionWidth and sessionHeight receive the audio rate and AudioSpecificConfig.
				// sessionWidth > 0 is later required to start.
				sessionWidth = client.getAudioRate();
				sessionHeight = client.getAudioConfig();
			} catch (RuntimeException e) {
				result = false;
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (!stopped) {
				progressBar.setVisibility(View.GONE);
				
				if (result) {
					// Analyze SPS and PPS to get image parameters.
					try {
						// Sizes decoded from the SPS replace the ones the client reported.
						if (spsData.length > 0 && ppsData.length > 0) {
							H264Parser.parseSps(spsData);
							H264Parser.parsePps(ppsData);
							videoWidth = H264Parser.getWidth();
							videoHeight = H264Parser.getHeight();
						}
						
						// All three values must be positive; for example, 1280 by 720 with an
						// audio rate of 0 still falls through to the toast and returns to main.
						if (videoWidth > 0 && videoHeight > 0 && sessionWidth > 0) {
							startStreaming();
							return;
						}
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
				
				// Reached on a failed session, unusable parameters or a parse error.
				Toast.makeText(context, R.string.monitor_no_response, Toast.LENGTH_LONG).show();
				openMain();
			}
		}
	}
	
	class StreamThread extends Thread {
		/**
		 * Both fields hold the enclosing activity; the runnables below are built with this thread,
		 * not with the activity.
		 */
		final MonitorActivity activity = MonitorActivity.this, monitor = MonitorActivity.this;
		
		private StreamThread() {}
		
		@Override
		public void run() {
			// Set before construction, so the watchdog starts timing the start-up from this point.
			waitingForStream = true;
			
			try {
				streamer = new StreamRecorder(dataDir, videoView, ipAddress, "video", true, true,
						videoWidth, videoHeight, spsData, ppsData, extraData, sessionWidth, sessionHeight, 1000);
				runOnUiThread(new MonitorUpdateRunnable(this));
			} catch (RuntimeException e) {
				runOnUiThread(new MonitorNoResponseRunnable(this));
			} catch (CodecException e) {
				runOnUiThread(new NoStreamingRunnable(this));
			}
		}
	}
	
	// Sends a command to the camera gateway and notifies if it has been done.
	class CommandTask extends AsyncTask<Integer, Void, Boolean> {
		/**
		 * Stored in doInBackground and read in onPostExecute, which AsyncTask runs after the
		 * background step, so the same task knows which sound to play.
		 */
		private int mode = 0;
		
		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Boolean doInBackground(Integer... arguments) {
			StringBuilder json = new StringBuilder();
			
			// Any value other than 0, 1 or 2 leaves the setting string empty.
			switch (mode = arguments[0]) {
			case 0:
				// Asks to save a snapshot.
				json.append("\"snapshot\":\"\"");
				break;
			case 1:
				// Asks to record a report video.
				json.append("\"record\":\"report\"");
				break;
			case 2:
				// Asks to save a video of the road scene.
				json.append("\"record\":\"scene\"");
				break;
			}
			
			return HttpHelper.applySettings(ipAddress, json.toString());
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Skipped after onStop, so no toast or sound follows a closed screen.
			if (!stopped) {
				progressBar.setVisibility(View.GONE);
				
				if (result) {
					switch (mode) {
					case 0:
						// Beep when the photo has been saved.
						MediaUtil.playAlert(context, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.snapshot));
						break;
					case 1:
					case 2:
						// Play the short audio fragment when the complete request has been processed.
						MediaUtil.playAlert(context, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video));
						break;
					}
				} else {
					Toast.makeText(context, R.string.monitor_no_response, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
